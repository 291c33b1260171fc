package com.zenteria.voltasvcare.remote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One file for the DMS "uploadFromMobile" upload; an array of these is the request body. Its one
 * caller (LeaveVisitManager) names the visit first, under the visit image's key "visitId"; the other
 * keys are those of the attachment upload in WorkMangerAttachment.AttachmentHandler.
 */
public class TestRequest {

    @SerializedName("visitId")
    @Expose
    private String visitId;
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
     * The visit, then in the key order of AttachmentHandler: file name, extension (for example
     * "jpg"), comment and source ("Camera" or "Gallery").
     */
    public TestRequest(String visitId, String activityFileName, String activityFileExt,
                       String activityComments, String uPBGAttachSource) {
        this.visitId = visitId;
        this.activityFileName = activityFileName;
        this.activityFileExt = activityFileExt;
        this.activityComments = activityComments;
        this.uPBGAttachSource = uPBGAttachSource;
    }
}
