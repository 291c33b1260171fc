/*
 * Response counterpart of the request SiebelMessage: besides the message type, integration object
 * name and format, it holds a MessageId and the attendance record directly under "UPBG Technician
 * Attendance BC", with no list wrapper in between. Gson sets the fields by name when parsing, and
 * the constructor lets code build the same structure by hand.
 */
package com.zenteria.voltasvcare.AttendanceResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {

    @SerializedName("UPBG Technician Attendance BC")
    @Expose
    public UPBGTechnicianAttendanceBC uPBGTechnicianAttendanceBC;
    @SerializedName("IntObjectFormat")
    @Expose
    public String intObjectFormat;
    @SerializedName("MessageId")
    @Expose
    public String messageId;
    @SerializedName("IntObjectName")
    @Expose
    public String intObjectName;
    @SerializedName("MessageType")
    @Expose
    public String messageType;


    public SiebelMessage(UPBGTechnicianAttendanceBC uPBGTechnicianAttendanceBC, String intObjectFormat, String messageId, String intObjectName, String messageType) {
        this.uPBGTechnicianAttendanceBC = uPBGTechnicianAttendanceBC;
        this.intObjectFormat = intObjectFormat;
        this.messageId = messageId;
        this.intObjectName = intObjectName;
        this.messageType = messageType;
    }

}
