/*
 * One service-request record from the list response. Gson fills each public string field from the
 * JSON key named in its annotation. A field stays null when its key is absent.
 */
package com.zenteria.voltasvcare.SrResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGMobileSRListBC {

    @SerializedName("TechId")
    @Expose
    public String techId;
    @SerializedName("ContactPhone")
    @Expose
    public String contactPhone;
    @SerializedName("SRNumber")
    @Expose
    public String sRNumber;
    @SerializedName("SRStatus")
    @Expose
    public String sRStatus;
    @SerializedName("CustomerName")
    @Expose
    public String customerName;
    @SerializedName("CustomerArea")
    @Expose
    public String customerArea;
    /**
     * Kept as the raw string from the JSON, and no date parsing happens here.
     */
    @SerializedName("VisitAppointmentDate")
    @Expose
    public String visitAppointmentDate;
    @SerializedName("ActivitySRId")
    @Expose
    public String activitySRId;
    @SerializedName("VisitStatus")
    @Expose
    public String visitStatus;
    @SerializedName("SRSubStatus")
    @Expose
    public String sRSubStatus;
    @SerializedName("Severity")
    @Expose
    public String severity;
    /**
     * Arrives as a string, not a boolean, so any check must compare its text.
     */
    @SerializedName("VIP")
    @Expose
    public String vIP;
    /**
     * Separate from contactPhone, and each is read from its own key.
     */
    @SerializedName("CustomerNumber")
    @Expose
    public String customerNumber;

}
