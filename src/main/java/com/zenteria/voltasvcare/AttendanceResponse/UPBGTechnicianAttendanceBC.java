/*
 * Parsed attendance record from the response; Gson fills both fields reflectively, and
 * getAttendanceDate returns the date string exactly as received, or null if the key was absent.
 */
package com.zenteria.voltasvcare.AttendanceResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGTechnicianAttendanceBC {
        @SerializedName("Tech Id")
        @Expose
        public String techId;

        @SerializedName("Attendance Date")
        @Expose
        public String attendanceDate;

        public String getAttendanceDate() {
                return attendanceDate;
        }
}
