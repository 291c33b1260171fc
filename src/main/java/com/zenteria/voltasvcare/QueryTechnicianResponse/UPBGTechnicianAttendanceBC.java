/*
 * Holds one "Attendance Date" value from a technician reply, kept as a raw string and never
 * parsed.
 */
package com.zenteria.voltasvcare.QueryTechnicianResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGTechnicianAttendanceBC {

    @SerializedName(value = "Attendance Date")
    @Expose
    public String attendanceDate;

    public String getAttendanceDate() {
        return attendanceDate;
    }

}
