/*
 * Holds the technician id and attendance date for one attendance entry, both as strings written
 * under "Tech Id" and "Attendance Date"; the date's format is left to the caller.
 */
package com.zenteria.voltasvcare.AttendanceRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class UPBGTechnicianAttendanceBC {

        @SerializedName("Tech Id")
        @Expose
        public String techId;

        @SerializedName("Attendance Date")
        @Expose
        public String attendanceDate;


        public UPBGTechnicianAttendanceBC(String techId, String attendanceDate) {
            this.techId = techId;
            this.attendanceDate = attendanceDate;
        }
    }
