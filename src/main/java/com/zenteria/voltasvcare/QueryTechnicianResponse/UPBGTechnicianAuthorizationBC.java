package com.zenteria.voltasvcare.QueryTechnicianResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response side of the technician query, a separate class from the request BC of the same name.
 * Keys contain spaces and must match the reply exactly; a key missing from the reply leaves its
 * field null.
 */
public class UPBGTechnicianAuthorizationBC {

    @SerializedName(value = "First Name")
    @Expose
    public String firstName;

    @SerializedName(value = "Tech Id")
    @Expose
    public String techId;

    /**
     * "Active" for a technician who may log in.
     */
    @SerializedName(value = "Status")
    @Expose
    public String status;

    /**
     * Versions of the purchase-from and fault-found master data.
     */
    @SerializedName(value = "PF Version")
    @Expose
    public String pfVersion;

    @SerializedName(value = "FF Version")
    @Expose
    public String ffVersion;

    /**
     * The app version the server expects.
     */
    @SerializedName(value = "Active Version")
    @Expose
    public String activeVersion;

    /**
     * The server's current time, "MM/dd/yyyy HH:mm:ss", kept as the raw string.
     */
    @SerializedName(value = "Timecalc")
    @Expose
    public String timecalc;

    /**
     * Present only when attendance was already marked for the day.
     */
    @SerializedName(value = "UPBG Technician Attendance BC")
    @Expose
    public UPBGTechnicianAttendanceBC uPBGTechnicianAttendanceBC;

}
