/*
 * Holds one technician attendance record under the key "UPBG Technician Attendance BC";
 * @SerializedName is needed because a Java field name cannot contain the spaces in that JSON key.
 */
package com.zenteria.voltasvcare.AttendanceRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class ListOfUPBGTechnicianAttendanceIO {

        @SerializedName("UPBG Technician Attendance BC")
        @Expose
        public UPBGTechnicianAttendanceBC uPBGTechnicianAttendanceBC;

        public ListOfUPBGTechnicianAttendanceIO(UPBGTechnicianAttendanceBC uPBGTechnicianAttendanceBC) {
            this.uPBGTechnicianAttendanceBC = uPBGTechnicianAttendanceBC;
        }
    }
