/*
 * One visit entry inside the request's visit array, as Gson reads it: technician, timing, remark
 * and fee values all arrive as unparsed Strings, and the nested resolution object is reached
 * through getUPBGSRResolutionAPIBC. Only the resolution lacks a setter, so outside Gson it can
 * only be read. A visit whose reply omits the resolution key returns null from that getter.
 */
package com.zenteria.voltasvcare.QueryDetailReponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGSRVisitDetailAPIBC {

    /**
     * The field name differs from the key: Gson fills visitNumber from "VisitNum", so renaming the
     * field is harmless but editing the annotation string is not.
     */
    @SerializedName("VisitNum")
    @Expose
    private String visitNumber;
    @SerializedName("TechId")
    @Expose
    private String techId;
    @SerializedName("TechLastName")
    @Expose
    private String techLastName;
    @SerializedName("TechFirstName")
    @Expose
    private String techFirstName;
    @SerializedName("MobileRemarks")
    @Expose
    private String mobileRemarks;
    /**
     * Uses the same "Status" key as the request's own status but is read from the visit object, so
     * the two values are independent.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("ApptStartDt")
    @Expose
    private String apptStartDt;
    @SerializedName("ActualStartDate")
    @Expose
    private String actualStartDate;
    @SerializedName("ActualEndDate")
    @Expose
    private String actualEndDate;
    /**
     * Kept as text, so an amount such as "250.00" keeps its trailing zeros; callers must parse it
     * before any arithmetic.
     */
    @SerializedName("FeeCollected")
    @Expose
    private String feeCollected;

    /**
     * Declared as a single object: if a reply sends an array under this key, Gson throws rather
     * than picking an element.
     */
    @SerializedName("UPBGSRResolutionAPIBC")
    @Expose
    private UPBGSRResolutionAPIBC uPBGSRResolutionAPIBC = null;


    public String getVisitNumber() {
        return visitNumber;
    }

    public void setVisitNumber(String visitNumber) {
        this.visitNumber = visitNumber;
    }

    public UPBGSRResolutionAPIBC getUPBGSRResolutionAPIBC() {
        return uPBGSRResolutionAPIBC;
    }

    public String getTechId() {
        return techId;
    }

    public void setTechId(String techId) {
        this.techId = techId;
    }

    public String getTechLastName() {
        return techLastName;
    }

    public void setTechLastName(String techLastName) {
        this.techLastName = techLastName;
    }

    public String getTechFirstName() {
        return techFirstName;
    }

    public void setTechFirstName(String techFirstName) {
        this.techFirstName = techFirstName;
    }

    public String getMobileRemarks() {
        return mobileRemarks;
    }

    public void setMobileRemarks(String mobileRemarks) {
        this.mobileRemarks = mobileRemarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApptStartDt() {
        return apptStartDt;
    }

    public void setApptStartDt(String apptStartDt) {
        this.apptStartDt = apptStartDt;
    }

    public String getActualStartDate() {
        return actualStartDate;
    }

    public void setActualStartDate(String actualStartDate) {
        this.actualStartDate = actualStartDate;
    }

    public String getActualEndDate() {
        return actualEndDate;
    }

    public void setActualEndDate(String actualEndDate) {
        this.actualEndDate = actualEndDate;
    }

    public String getFeeCollected() {
        return feeCollected;
    }

    public void setFeeCollected(String feeCollected) {
        this.feeCollected = feeCollected;
    }

}
