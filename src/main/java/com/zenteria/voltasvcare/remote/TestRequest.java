package com.zenteria.voltasvcare.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One file for the DMS "uploadFromMobile" upload; an array of these is the request body. The keys
 * are those of the attachment upload in WorkMangerAttachment.AttachmentHandler.
 */
public class TestRequest {

    @SerializedName("ActivityFileBuffer")
    @Expose
    private String activityFileBuffer;
    @SerializedName("ActivityFileName")
    @Expose
    private String activityFileName;
    @SerializedName("ActivityFileExt")
    @Expose
    private String activityFileExt;
    @SerializedName("ActivityComments")
    @Expose
    private String activityComments;
    @SerializedName("UPBGAttachSource")
    @Expose
    private String uPBGAttachSource;

    /**
     * In the key order of AttachmentHandler: file content (Base64), file name, extension (for
     * example "jpg"), comment and source ("Camera" or "Gallery").
     */
    public TestRequest(String activityFileBuffer, String activityFileName, String activityFileExt,
                       String activityComments, String uPBGAttachSource) {
        this.activityFileBuffer = activityFileBuffer;
        this.activityFileName = activityFileName;
        this.activityFileExt = activityFileExt;
        this.activityComments = activityComments;
        this.uPBGAttachSource = uPBGAttachSource;
    }
}
