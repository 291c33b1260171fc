/*
 * Visit detail record for the start/end time update. The four-argument constructor builds the
 * start message: id, start date, app version and tech id. The two longer constructors build the
 * end message: end date, status, fee, remarks and technician address parts, with or without the
 * resolution list. Gson writes each field under its annotated key, and many of those keys contain
 * spaces.
 */
package com.zenteria.voltasvcare.StartEndTimeRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGSRVisitDetailAPIBC {

    @SerializedName("Id")
    @Expose
    public String id;
    @SerializedName("ActualStartDate")
    @Expose
    public String actualStartDate;
    /**
     * The key App Version has a space in it, and every constructor sets this field.
     */
    @SerializedName("App Version")
    @Expose
    public String appVersion;
    @SerializedName("TechId")
    @Expose
    public String techId;
    /**
     * flag is sent under Denorm Asgn Flag, and only the end-time constructors set it.
     */
    @SerializedName("Denorm Asgn Flag")
    @Expose
    public String flag;
    @SerializedName("ActualEndDate")
    @Expose
    public String actualEndDate;
    @SerializedName("FeeCollected")
    @Expose
    public String feeCollected;
    @SerializedName("VisitStatus")
    @Expose
    public String visitStatus;
    @SerializedName("ListOfUPBGSRResolutionAPIBC")
    @Expose
    public ListOfUPBGSRResolutionAPIBC listOfUPBGSRResolutionAPIBC;
    @SerializedName("MobileRemarks")
    @Expose
    public String remarks;
    @SerializedName("UPBG SR Status")
    @Expose
    public String status;
    @SerializedName("UPBG SR SubStatus")
    @Expose
    public String subStatus;
    /**
     * feature, locality, subAdmin, admin and countryName go out as Tech Add1 through Tech Add5, in
     * that order.
     */
    @SerializedName("Tech Add1")
    @Expose
    public String feature;
    @SerializedName("Tech Add2")
    @Expose
    public String locality;
    @SerializedName("Tech Add3")
    @Expose
    public String subAdmin;
    @SerializedName("Tech Add4")
    @Expose
    public String admin;
    @SerializedName("Tech Add5")
    @Expose
    public String countryName;
    /**
     * addressLines is a single string sent under Tech Location.
     */
    @SerializedName("Tech Location")
    @Expose
    public String addressLines;
    @SerializedName("Tech ZipCode")
    @Expose
    public String postalCode;
    @SerializedName("ContentViewFlag")
    @Expose
    public String contentViewFlag;
    /**
     * None of the constructors set the four Resolution product fields below, so they stay null
     * unless assigned directly.
     */
    @SerializedName("Resolution Serial Number")
    @Expose
    public String resSerialNumber;
    @SerializedName("Resolution Product Category")
    @Expose
    public String resProdCategory;
    @SerializedName("Resolution Product Group")
    @Expose
    public String resProdGroup;
    @SerializedName("Resolution Product Capacity")
    @Expose
    public String resProdCapacity;

    /**
     * Builds the start-time record. Every end-related field, the resolution list and the address
     * fields stay null.
     */
    public UPBGSRVisitDetailAPIBC(String id, String actualStartDate, String appVersion, String techId) {
        this.id = id;
        this.actualStartDate = actualStartDate;
        this.appVersion = appVersion;
        this.techId = techId;
    }

    /**
     * Builds the end-time record without a resolution list. actualStartDate, techId and
     * listOfUPBGSRResolutionAPIBC stay null. The end date comes before visitStatus and the fee, so
     * argument order matters.
     */
    public UPBGSRVisitDetailAPIBC(String id, String flag, String actual_End_Date, String visitStatus, String fee_Collected,
                                  String remarks, String status, String subStatus, String feature, String locality,
                                  String subAdmin, String admin, String countryName, String addressLines, String postalCode, String appVersion,
                                  String contentViewFlag) {
        this.id = id;
        this.flag = flag;
        this.feeCollected = fee_Collected;
        this.actualEndDate = actual_End_Date;
        this.visitStatus = visitStatus;
        this.remarks = remarks;
        this.status = status;
        this.subStatus = subStatus;
        this.feature = feature;
        this.locality = locality;
        this.subAdmin = subAdmin;
        this.admin = admin;
        this.countryName = countryName;
        this.addressLines = addressLines;
        this.postalCode = postalCode;
        this.appVersion = appVersion;
        this.contentViewFlag = contentViewFlag;


    }

    /**
     * Same as the previous constructor, but adds the resolution list as the fifth argument.
     * fee_collected now comes after the list instead of after visitStatus.
     */
    public UPBGSRVisitDetailAPIBC(String id, String flag, String actual_End_Date, String visitStatus,
                                  ListOfUPBGSRResolutionAPIBC listOfUPBGSRResolutionAPIBC, String fee_collected,
                                  String remarks, String status, String subStatus, String feature, String locality,
                                  String subAdmin, String admin, String countryName, String addressLines, String postalCode,
                                  String appVersion, String contentViewFlag) {
        // As in the other end-time constructor, actualStartDate and techId are left null here.
        this.id = id;
        this.flag = flag;
        this.actualEndDate = actual_End_Date;
        this.feeCollected = fee_collected;
        this.visitStatus = visitStatus;
        this.listOfUPBGSRResolutionAPIBC = listOfUPBGSRResolutionAPIBC;
        this.remarks = remarks;
        this.status = status;
        this.subStatus = subStatus;
        this.feature = feature;
        this.locality = locality;
        this.subAdmin = subAdmin;
        this.admin = admin;
        this.countryName = countryName;
        this.addressLines = addressLines;
        this.postalCode = postalCode;
        this.appVersion = appVersion;
        this.contentViewFlag = contentViewFlag;
    }

}
