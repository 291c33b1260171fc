/*
 * Represents one row of the SR list reply. Each string field is bound by @SerializedName to a key
 * that matches the field name with its first letter capitalised; techAssignTime is the exception,
 * using the spaced key "Tech Assign Time". The class has only the 18-argument constructor, so
 * Gson, finding no no-args constructor, creates rows without running any constructor and then sets
 * their fields by reflection. Most fields have a getter and a setter, but productCategory and
 * techAssignTime have only getters.
 */
package com.zenteria.voltasvcare.SRListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGMobileSRListBC {

    /**
     * All values, dates included, stay as raw strings. Nothing here parses them, so any sorting or
     * comparison on them is by text, not by time.
     */
    @SerializedName("VisitAppointmentDate")
    @Expose
    private String visitAppointmentDate;
    @SerializedName("TechId")
    @Expose
    private String techId;
    /**
     * Held as text, so the value is passed on exactly as received, with no numeric conversion.
     */
    @SerializedName("SRNumber")
    @Expose
    private String sRNumber;
    @SerializedName("SRStatus")
    @Expose
    private String sRStatus;
    @SerializedName("CallType")
    @Expose
    private String callType;
    @SerializedName("OpenDate")
    @Expose
    private String openDate;
    @SerializedName("SRSubStatus")
    @Expose
    private String sRSubStatus;
    @SerializedName("CustomerNumber")
    @Expose
    private String customerNumber;
    /**
     * Kept as free text; no range or allowed-value check is made.
     */
    @SerializedName("Severity")
    @Expose
    private String severity;
    /**
     * A String rather than a boolean, so the reply's flag text is kept as is, and callers must
     * compare that text themselves.
     */
    @SerializedName("VIP")
    @Expose
    private String vIP;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    /**
     * Phone numbers stay as text, so formatting such as spaces or a leading plus sign is kept
     * exactly.
     */
    @SerializedName("ContactPhone")
    @Expose
    private String contactPhone;
    @SerializedName("CustomerArea")
    @Expose
    private String customerArea;
    @SerializedName("VisitStatus")
    @Expose
    private String visitStatus;
    @SerializedName("ActivitySRId")
    @Expose
    private String activitySRId;
    @SerializedName("CustomerComment")
    @Expose
    private String customerComment;
    @SerializedName("ProductCategory")
    @Expose
    private String productCategory;
    /**
     * This is the only key here with spaces, so Gson cannot match it from the field name and needs
     * the annotation to bind it.
     */
    @SerializedName("Tech Assign Time")
    @Expose
    private String techAssignTime;

    /**
     * This is the only accessor for techAssignTime. With no setter, the value is fixed once the
     * constructor or Gson has filled it in.
     */
    public String getTechAssignTime() {
        return techAssignTime;
    }

    /**
     * Takes all 18 fields in declaration order. Every parameter is a String, so swapping two
     * arguments compiles and silently puts data in the wrong field. Gson never calls this
     * constructor.
     */
    public UPBGMobileSRListBC(String visitAppointmentDate, String techId, String sRNumber, String sRStatus, String callType, String openDate, String sRSubStatus, String customerNumber, String severity, String vIP, String customerName, String contactPhone, String customerArea, String visitStatus, String activitySRId, String customerComment, String productCategory, String techAssignTime) {
        super();
        this.visitAppointmentDate = visitAppointmentDate;
        this.techId = techId;
        this.sRNumber = sRNumber;
        this.sRStatus = sRStatus;
        this.callType = callType;
        this.openDate = openDate;
        this.sRSubStatus = sRSubStatus;
        this.customerNumber = customerNumber;
        this.severity = severity;
        this.vIP = vIP;
        this.customerName = customerName;
        this.contactPhone = contactPhone;
        this.customerArea = customerArea;
        this.visitStatus = visitStatus;
        this.activitySRId = activitySRId;
        this.customerComment = customerComment;
        this.productCategory = productCategory;
        this.techAssignTime = techAssignTime;

    }

    /**
     * 
     * @return
     *     The visitAppointmentDate
     */
    public String getVisitAppointmentDate() {
        // Returns the raw text, or null if the JSON row omitted the key, since Gson leaves absent
        // fields untouched and no constructor sets defaults.
        return visitAppointmentDate;
    }

    /**
     * 
     * @param visitAppointmentDate
     *     The VisitAppointmentDate
     */
    public void setVisitAppointmentDate(String visitAppointmentDate) {
        this.visitAppointmentDate = visitAppointmentDate;
    }

    /**
     * 
     * @return
     *     The techId
     */
    public String getTechId() {
        return techId;
    }

    /**
     * 
     * @param techId
     *     The TechId
     */
    public void setTechId(String techId) {
        this.techId = techId;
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
     *     The SRNumber
     */
    public void setSRNumber(String sRNumber) {
        this.sRNumber = sRNumber;
    }

    /**
     * 
     * @return
     *     The sRStatus
     */
    public String getSRStatus() {
        return sRStatus;
    }

    /**
     * 
     * @param sRStatus
     *     The SRStatus
     */
    public void setSRStatus(String sRStatus) {
        this.sRStatus = sRStatus;
    }

    /**
     * 
     * @return
     *     The callType
     */
    public String getCallType() {
        return callType;
    }

    /**
     * 
     * @param callType
     *     The CallType
     */
    public void setCallType(String callType) {
        this.callType = callType;
    }

    /**
     * 
     * @return
     *     The openDate
     */
    public String getOpenDate() {
        return openDate;
    }

    /**
     * 
     * @param openDate
     *     The OpenDate
     */
    public void setOpenDate(String openDate) {
        this.openDate = openDate;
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
     *     The SRSubStatus
     */
    public void setSRSubStatus(String sRSubStatus) {
        this.sRSubStatus = sRSubStatus;
    }

    /**
     * 
     * @return
     *     The customerNumber
     */
    public String getCustomerNumber() {
        return customerNumber;
    }

    /**
     * 
     * @param customerNumber
     *     The CustomerNumber
     */
    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    /**
     * 
     * @return
     *     The severity
     */
    public String getSeverity() {
        return severity;
    }

    /**
     * 
     * @param severity
     *     The Severity
     */
    public void setSeverity(String severity) {
        this.severity = severity;
    }

    /**
     * 
     * @return
     *     The vIP
     */
    public String getVIP() {
        return vIP;
    }

    /**
     * 
     * @param vIP
     *     The VIP
     */
    public void setVIP(String vIP) {
        this.vIP = vIP;
    }

    /**
     * 
     * @return
     *     The customerName
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * 
     * @param customerName
     *     The CustomerName
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * 
     * @return
     *     The contactPhone
     */
    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * 
     * @param contactPhone
     *     The ContactPhone
     */
    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * 
     * @return
     *     The customerArea
     */
    public String getCustomerArea() {
        return customerArea;
    }

    /**
     * 
     * @param customerArea
     *     The CustomerArea
     */
    public void setCustomerArea(String customerArea) {
        this.customerArea = customerArea;
    }

    /**
     * 
     * @return
     *     The visitStatus
     */
    public String getVisitStatus() {
        return visitStatus;
    }

    /**
     * 
     * @param visitStatus
     *     The VisitStatus
     */
    public void setVisitStatus(String visitStatus) {
        this.visitStatus = visitStatus;
    }

    /**
     * 
     * @return
     *     The activitySRId
     */
    public String getActivitySRId() {
        return activitySRId;
    }

    /**
     * 
     * @param activitySRId
     *     The ActivitySRId
     */
    public void setActivitySRId(String activitySRId) {
        this.activitySRId = activitySRId;
    }

    /**
     * Null when the reply row has no "CustomerComment" key, since nothing assigns a default.
     */
    public String getCustomerComment() {
        return customerComment;
    }

    /**
     * productCategory has no setter, so it is fixed once the row is built by the constructor or by
     * Gson.
     */
    public String getProductCategory() {
        return productCategory;
    }

    /**
     * Unlike productCategory, customerComment can be rewritten after a row is created, and this is
     * the only way to do it.
     */
    public void setCustomerComment(String customerComment) {
        this.customerComment = customerComment;
    }

}
