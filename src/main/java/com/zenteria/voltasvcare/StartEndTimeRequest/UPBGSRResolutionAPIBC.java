/*
 * One resolution entry sent inside a visit update. It records fault and action details, several
 * flags, and optionally the resolved product's serial number, group, category and capacity. Gson
 * writes each field under the key in its annotation, and several of those keys contain spaces. The
 * two full constructors differ only in whether the four product fields are filled.
 */
package com.zenteria.voltasvcare.StartEndTimeRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGSRResolutionAPIBC {

    /**
     * The field is named visitID but is sent under the key Id.
     */
    @SerializedName("Id")
    @Expose
    public String visitID;
    @SerializedName("ActionTaken")
    @Expose
    public String actionTaken;
    @SerializedName("FaultFound")
    @Expose
    public String faultFound;
    @SerializedName("FaultGroup")
    @Expose
    public String faultGroup;
    /**
     * The field named actionGroup is sent under the key Symptom Source Code, not under a key
     * matching its name.
     */
    @SerializedName("Symptom Source Code")
    @Expose
    public String actionGroup;
    @SerializedName("FNF")
    @Expose
    public String fnf;
    @SerializedName("Closure Flag")
    @Expose
    public String closureFlag;
    @SerializedName("MM")
    @Expose
    public String mm;
    @SerializedName("PNP")
    @Expose
    public String pnp;
    /**
     * gasStatus is sent under Resolution Gas Status, a key containing spaces that must match the
     * server exactly.
     */
    @SerializedName("Resolution Gas Status")
    @Expose
    public String gasStatus;
    @SerializedName("ErrorCode")
    @Expose
    public String errorCode;
    @SerializedName("FLSFlg")
    @Expose
    public String flsFlg;
    /**
     * description is sent under SymptomDescription.
     */
    @SerializedName("SymptomDescription")
    @Expose
    public String description;
    @SerializedName("ResolutionProductCategory")
    @Expose
    public String resProdCategory;
    @SerializedName("ResolutionProductCapacity")
    @Expose
    public String resProdCapacity;
    @SerializedName("ResolutionProductGroup")
    @Expose
    public String resProdGroup;
    @SerializedName("ResolutionSerialNumber")
    @Expose
    public String resSerialNumber;


    public UPBGSRResolutionAPIBC() {
    }

    /**
     * Leaves the four resolution product fields null. The parameter order is faultGroup, fault,
     * action, which differs from the field order actionTaken, faultFound, faultGroup.
     */
    public UPBGSRResolutionAPIBC(String id, String faultGroup, String fault, String action, String actionGroup,
                                 String fnf, String closureFlag, String mm, String pnp, String gasStatus, String errorCode,
                                 String FLSFlg, String description) {
        // fault goes to faultFound and action to actionTaken, so swapping those two arguments
        // would silently swap the fields.
        this.visitID = id;
        this.actionTaken = action;
        this.faultFound = fault;
        this.faultGroup = faultGroup;
        this.actionGroup = actionGroup;
        this.fnf = fnf;
        this.closureFlag = closureFlag;
        this.mm = mm;
        this.pnp = pnp;
        this.gasStatus = gasStatus;
        this.errorCode = errorCode;
        this.flsFlg = FLSFlg;
        this.description = description;
    }

    /**
     * Adds the product fields in the order serial number, group, category, capacity. For example,
     * the last four arguments "SN1", "G", "C", "1.5" set resSerialNumber to SN1, resProdGroup to
     * G, resProdCategory to C and resProdCapacity to 1.5.
     */
    public UPBGSRResolutionAPIBC(String id, String faultGroup, String fault, String action, String actionGroup,
                                 String fnf, String closureFlag, String mm, String pnp, String gasStatus,
                                 String errorCode, String FLSFlg, String description, String resSerialNumber,
                                 String resProdGroup, String resProdCategory, String resProdCapacity) {
        this.visitID = id;
        this.actionTaken = action;
        this.faultFound = fault;
        this.faultGroup = faultGroup;
        this.actionGroup = actionGroup;
        this.fnf = fnf;
        this.closureFlag = closureFlag;
        this.mm = mm;
        this.pnp = pnp;
        this.gasStatus = gasStatus;
        this.errorCode = errorCode;
        this.flsFlg = FLSFlg;
        this.description = description;
        this.resProdCategory = resProdCategory;
        this.resProdCapacity = resProdCapacity;
        this.resProdGroup = resProdGroup;
        this.resSerialNumber = resSerialNumber;
    }
}
