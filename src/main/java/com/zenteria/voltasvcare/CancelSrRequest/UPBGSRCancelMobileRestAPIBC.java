/*
 * The cancellation record itself: the "SR Number", "SR Sub Status", "Status", "Comments" and
 * "Cancellation Reason" strings, plus a nested ListOfUPBGCancelSRMobileBC whose array holds the
 * SMS entries. Gson maps each space-containing key through @SerializedName to a camel-style field.
 * The getters and setters only read and write those fields, so no value is checked, trimmed or
 * defaulted.
 */
package com.zenteria.voltasvcare.CancelSrRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGSRCancelMobileRestAPIBC {

    /**
     * The field name does not affect the JSON, but changing the annotation string changes the key
     * that is sent and read.
     */
    @SerializedName("SR Number")
    @Expose
    private String sRNumber;
    /**
     * "SR Sub Status" and "Status" are separate keys set independently, and nothing here keeps
     * them consistent with each other.
     */
    @SerializedName("SR Sub Status")
    @Expose
    private String sRSubStatus;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Comments")
    @Expose
    private String comments;
    @SerializedName("Cancellation Reason")
    @Expose
    private String cancellationReason;
    @SerializedName("ListOfUPBGCancelSRMobileBC")
    @Expose
    private ListOfUPBGCancelSRMobileBC listOfUPBGCancelSRMobileBC;

    /**
     * No args constructor for use in serialization
     * 
     */
    public UPBGSRCancelMobileRestAPIBC() {
    }

    /**
     * Takes six arguments in JSON key order: number, sub status, status, comments, cancellation
     * reason, then the nested SMS list wrapper. Swapping two string arguments still compiles and
     * sends the values under the wrong keys.
     */
    public UPBGSRCancelMobileRestAPIBC(String sRNumber, String sRSubStatus, String status, String comments, String cancellationReason, ListOfUPBGCancelSRMobileBC listOfUPBGCancelSRMobileBC) {
        this.sRNumber = sRNumber;
        this.sRSubStatus = sRSubStatus;
        this.status = status;
        this.comments = comments;
        this.cancellationReason = cancellationReason;
        // The wrapper is stored by reference, so later edits made through its own setter show up
        // when this object is serialized.
        this.listOfUPBGCancelSRMobileBC = listOfUPBGCancelSRMobileBC;
    }

    /**
     * 
     * @return
     *     The sRNumber
     */
    public String getSRNumber() {
        return sRNumber;
    }

    /**
     * 
     * @param sRNumber
     *     The SR Number
     */
    public void setSRNumber(String sRNumber) {
        this.sRNumber = sRNumber;
    }

    /**
     * 
     * @return
     *     The sRSubStatus
     */
    public String getSRSubStatus() {
        return sRSubStatus;
    }

    /**
     * 
     * @param sRSubStatus
     *     The SR Sub Status
     */
    public void setSRSubStatus(String sRSubStatus) {
        this.sRSubStatus = sRSubStatus;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The Status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @return
     *     The comments
     */
    public String getComments() {
        return comments;
    }

    /**
     * 
     * @param comments
     *     The Comments
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * 
     * @return
     *     The cancellationReason
     */
    public String getCancellationReason() {
        return cancellationReason;
    }

    /**
     * 
     * @param cancellationReason
     *     The Cancellation Reason
     */
    public void setCancellationReason(String cancellationReason) {
        this.cancellationReason = cancellationReason;
    }

    /**
     * 
     * @return
     *     The listOfUPBGCancelSRMobileBC
     */
    public ListOfUPBGCancelSRMobileBC getListOfUPBGCancelSRMobileBC() {
        return listOfUPBGCancelSRMobileBC;
    }

    /**
     * 
     * @param listOfUPBGCancelSRMobileBC
     *     The ListOfUPBGCancelSRMobileBC
     */
    public void setListOfUPBGCancelSRMobileBC(ListOfUPBGCancelSRMobileBC listOfUPBGCancelSRMobileBC) {
        this.listOfUPBGCancelSRMobileBC = listOfUPBGCancelSRMobileBC;
    }

}
