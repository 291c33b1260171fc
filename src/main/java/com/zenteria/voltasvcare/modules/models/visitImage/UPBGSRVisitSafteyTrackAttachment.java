/*
 * Leaf record of the visitImage tree: six strings for one attachment, collected into the list held
 * by ListOfUPBGSRVisitSafteyTrackAttachment. Each value is stored as given and written under its
 * annotated key.
 */
package com.zenteria.voltasvcare.modules.models.visitImage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGSRVisitSafteyTrackAttachment {

    /**
     * Unlike the other keys in this class, this one starts lowercase. Gson matches keys
     * case-sensitively, so reading JSON that uses "VisitId" would leave this field null.
     */
    @SerializedName("visitId")
    @Expose
    private String visitId;
    @SerializedName("FileName")
    @Expose
    private String fileName;
    @SerializedName("Comments")
    @Expose
    private String comments;
    @SerializedName("UPBGAttachSource")
    @Expose
    private String uPBGAttachSource;
    /**
     * "Comments" and "ActivityComments" are two independent values, and neither is derived from
     * the other.
     */
    @SerializedName("ActivityComments")
    @Expose
    private String activityComments;
    @SerializedName("ActivityFileExt")
    @Expose
    private String activityFileExt;

    /**
     * All six parameters are Strings, so an argument in the wrong slot compiles and is sent under
     * the wrong key. For example, swapping comments and activityComments would exchange the
     * "Comments" and "ActivityComments" values.
     */
    public UPBGSRVisitSafteyTrackAttachment(String visitId, String fileName, String comments, String uPBGAttachSource, String activityComments, String activityFileExt) {
        this.visitId = visitId;
        this.fileName = fileName;
        this.comments = comments;
        this.uPBGAttachSource = uPBGAttachSource;
        this.activityComments = activityComments;
        this.activityFileExt = activityFileExt;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getUPBGAttachSource() {
        return uPBGAttachSource;
    }

    public void setUPBGAttachSource(String uPBGAttachSource) {
        this.uPBGAttachSource = uPBGAttachSource;
    }

    public String getActivityComments() {
        return activityComments;
    }

    public void setActivityComments(String activityComments) {
        this.activityComments = activityComments;
    }

    public String getActivityFileExt() {
        return activityFileExt;
    }

    public void setActivityFileExt(String activityFileExt) {
        this.activityFileExt = activityFileExt;
    }

}
