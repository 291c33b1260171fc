/*
 * Carries the attendance request's message type, integration object name and format as plain
 * strings, plus the list wrapper that holds the attendance record. Every field is public and set
 * by the single constructor. Gson writes each field under the key in its @SerializedName; for
 * example, intObjectName is written as "IntObjectName".
 */
package com.zenteria.voltasvcare.AttendanceRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {

    @SerializedName("MessageType")
    @Expose
    public String messageType;
    @SerializedName("IntObjectName")
    @Expose
    public String intObjectName;
    @SerializedName("IntObjectFormat")
    @Expose
    public String intObjectFormat;
    @SerializedName("ListOfUPBGTechnicianAttendanceIO")
    @Expose
    public ListOfUPBGTechnicianAttendanceIO listOfUPBGTechnicianAttendanceIO;

    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGTechnicianAttendanceIO listOfUPBGTechnicianAttendanceIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGTechnicianAttendanceIO = listOfUPBGTechnicianAttendanceIO;
    }

}
