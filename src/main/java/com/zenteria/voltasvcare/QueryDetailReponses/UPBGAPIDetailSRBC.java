/*
 * Holds one service request as Gson reads it from the "UPBGAPIDetailSRBC" object: every scalar
 * value, dates and numbers included, lands as an unparsed String, and the visits arrive as a list
 * of UPBGSRVisitDetailAPIBC. Each @SerializedName key is matched exactly and case-sensitively
 * against the JSON, so the Java field names can change freely but the annotation strings cannot.
 * Accessors do no validation or conversion, and a key missing from the reply leaves its field
 * null.
 */
package com.zenteria.voltasvcare.QueryDetailReponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UPBGAPIDetailSRBC {

    @SerializedName("CallType")
    @Expose
    private String callType;
    @SerializedName("AccountID")
    @Expose
    private String accountID;
    /**
     * The key holds a space and a hash, which no Java identifier can, so the annotation is the
     * only link between "Serial #" and this field.
     */
    @SerializedName("Serial #")
    @Expose
    private String serial;
    /**
     * A separate JSON key from "Serial #": Gson fills serialSplit only from the exact text "Serial
     * #(Split)", never from the plain serial key.
     */
    @SerializedName("Serial #(Split)")
    @Expose
    private String serialSplit;
    @SerializedName("PersonalLocationId")
    @Expose
    private String personalLocationId;
    /**
     * Kept as a String, so a numeric JSON value such as 1.5 is read by Gson's string adapter as
     * the text "1.5"; callers must parse it themselves.
     */
    @SerializedName("Capacity")
    @Expose
    private String capacity;
    @SerializedName("Building")
    @Expose
    private String building;
    @SerializedName("ContactNumber")
    @Expose
    private String contactNumber;
    @SerializedName("SubStatus")
    @Expose
    private String subStatus;
    /**
     * The parenthesised suffix is part of the key, so "KeyAccount(P)" and "KeyAccount(S)" map to
     * two distinct fields.
     */
    @SerializedName("KeyAccount(P)")
    @Expose
    private String keyAccountP;
    /**
     * Dates stay in whatever text format the reply uses; nothing here parses or checks them.
     */
    @SerializedName("PurchaseDate")
    @Expose
    private String purchaseDate;
    @SerializedName("Contact")
    @Expose
    private String contact;
    @SerializedName("KeyAccount(S)")
    @Expose
    private String keyAccountS;
    @SerializedName("TCRDate")
    @Expose
    private String tCRDate;
    @SerializedName("SRSUBTYPECD")
    @Expose
    private String sRSUBTYPECD;
    /**
     * The key must match the reply character for character, as must "AggrementId" below; changing
     * either string stops Gson from filling the field.
     */
    @SerializedName("Aggrement")
    @Expose
    private String aggrement;
    @SerializedName("Road")
    @Expose
    private String road;
    @SerializedName("RegisteredPhone")
    @Expose
    private String registeredPhone;
    @SerializedName("SubArea")
    @Expose
    private String subArea;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Group")
    @Expose
    private String group;
    @SerializedName("PurchasedFrom")
    @Expose
    private String purchasedFrom;
    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("Severity")
    @Expose
    private String severity;

    /**
     * The "#" is part of the key, and "TCR#" is a different key from "TCRDate".
     */
    @SerializedName("TCR#")
    @Expose
    private String tCR;
    @SerializedName("UnitStatus")
    @Expose
    private String unitStatus;
    @SerializedName("House#")
    @Expose
    private String house;
    /**
     * Request number kept as text, so leading zeros survive when the reply sends it as a JSON
     * string.
     */
    @SerializedName("SRNUM")
    @Expose
    private String sRNUM;
    @SerializedName("AggrementId")
    @Expose
    private String aggrementId;
    @SerializedName("KeyAccountParentId")
    @Expose
    private String keyAccountParentId;
    @SerializedName("KeyAccountID")
    @Expose
    private String keyAccountID;
    /**
     * Must be a JSON array in the reply; a single object here makes Gson throw a
     * JsonSyntaxException. The initialiser only sets the default: an absent key leaves null, not
     * an empty list, while an empty array gives an empty list.
     */
    @SerializedName("UPBGSRVisitDetailAPIBC")
    @Expose
    private List<UPBGSRVisitDetailAPIBC> uPBGSRVisitDetailAPIBC = null;

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove visits change this
     * object; returns null when the key was absent.
     */
    public List<UPBGSRVisitDetailAPIBC> getUPBGSRVisitDetailAPIBC() {
        return uPBGSRVisitDetailAPIBC;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through the
     * getter.
     */
    public void setUPBGSRVisitDetailAPIBC(List<UPBGSRVisitDetailAPIBC> uPBGSRVisitDetailAPIBC) {
        this.uPBGSRVisitDetailAPIBC = uPBGSRVisitDetailAPIBC;
    }

    /**
     * Plain accessors from here on: no trimming, null checks or format checks, so each setter
     * accepts any text, including null.
     */
    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getKeyAccountID() {
        return keyAccountID;
    }

    public void setKeyAccountID(String keyAccountID) {
        this.keyAccountID = keyAccountID;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getKeyAccountP() {
        return keyAccountP;
    }

    public void setKeyAccountP(String keyAccountP) {
        this.keyAccountP = keyAccountP;
    }

    public String getKeyAccountS() {
        return keyAccountS;
    }

    public void setKeyAccountS(String keyAccountS) {
        this.keyAccountS = keyAccountS;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTCRDate() {
        return tCRDate;
    }

    public void setTCRDate(String tCRDate) {
        this.tCRDate = tCRDate;
    }

    public String getSRSUBTYPECD() {
        return sRSUBTYPECD;
    }

    public void setSRSUBTYPECD(String sRSUBTYPECD) {
        this.sRSUBTYPECD = sRSUBTYPECD;
    }

    public String getAggrement() {
        return aggrement;
    }

    public void setAggrement(String aggrement) {
        this.aggrement = aggrement;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getRegisteredPhone() {
        return registeredPhone;
    }

    public void setRegisteredPhone(String registeredPhone) {
        this.registeredPhone = registeredPhone;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getSubArea() {
        return subArea;
    }

    public void setSubArea(String subArea) {
        this.subArea = subArea;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getPurchasedFrom() {
        return purchasedFrom;
    }

    public void setPurchasedFrom(String purchasedFrom) {
        this.purchasedFrom = purchasedFrom;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getTCR() {
        return tCR;
    }

    public void setTCR(String tCR) {
        this.tCR = tCR;
    }

    public String getUnitStatus() {
        return unitStatus;
    }

    public void setUnitStatus(String unitStatus) {
        this.unitStatus = unitStatus;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getSRNUM() {
        return sRNUM;
    }

    public void setSRNUM(String sRNUM) {
        this.sRNUM = sRNUM;
    }

    public String getPersonalLocationId() {
        return personalLocationId;
    }

    public void setPersonalLocationId(String personalLocationId) {
        this.personalLocationId = personalLocationId;
    }

    public String getAggrementId() {
        return aggrementId;
    }

    public void setAggrementId(String aggrementId) {
        this.aggrementId = aggrementId;
    }

    public String getKeyAccountParentId() {
        return keyAccountParentId;
    }

    public void setKeyAccountParentId(String keyAccountParentId) {
        this.keyAccountParentId = keyAccountParentId;
    }

    public String getSerialSplit() {
        return serialSplit;
    }

    public void setSerialSplit(String serialSplit) {
        this.serialSplit = serialSplit;
    }
}
