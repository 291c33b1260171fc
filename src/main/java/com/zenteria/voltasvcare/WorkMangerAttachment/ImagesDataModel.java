/*
 * Groups the three lists that describe a batch of pending images: serial entries that carry each
 * image's name key and file data, comments, and attach sources. AttachmentHandler reads a map of
 * these back from preferences through Gson and walks the lists by a shared index, so entry j of
 * each list belongs to the same image. Serializable allows Java serialization, while the storage
 * path shown uses Gson JSON.
 */
package com.zenteria.voltasvcare.WorkMangerAttachment;

import com.zenteria.voltasvcare.CommentMapList;
import com.zenteria.voltasvcare.SerialNoList;
import com.zenteria.voltasvcare.SourceMapList;

import java.io.Serializable;
import java.util.List;

public class ImagesDataModel implements Serializable {

    List<SerialNoList> arrayListSerialNo;
    List<CommentMapList> commentMapLists;
    List<SourceMapList> sourceMapLists;

    public List<CommentMapList> getCommentMapLists() {
        return commentMapLists;
    }

    public void setCommentMapLists(List<CommentMapList> commentMapLists) {
        this.commentMapLists = commentMapLists;
    }

    public List<SourceMapList> getSourceMapLists() {
        return sourceMapLists;
    }

    public void setSourceMapLists(List<SourceMapList> sourceMapLists) {
        this.sourceMapLists = sourceMapLists;
    }

    public ImagesDataModel(List<SerialNoList> arrayListSerialNo, List<CommentMapList> commentMapLists, List<SourceMapList> sourceMapLists) {
        this.arrayListSerialNo = arrayListSerialNo;
        this.commentMapLists = commentMapLists;
        this.sourceMapLists = sourceMapLists;
    }

    public List<SerialNoList> getArrayListSerialNo() {
        return arrayListSerialNo;
    }

    public void setArrayListSerialNo(List<SerialNoList> arrayListSerialNo) {
        this.arrayListSerialNo = arrayListSerialNo;
    }
}
