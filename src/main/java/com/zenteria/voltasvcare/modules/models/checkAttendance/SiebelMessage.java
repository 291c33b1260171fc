/*
 * Models the Siebel message envelope of a response: string header fields for the message id, type,
 * integration object name and format, plus the list of technician master records.
 */
package com.zenteria.voltasvcare.modules.models.checkAttendance;

import com.zenteria.voltasvcare.modules.utils.AlwaysListTypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SiebelMessage {

    @SerializedName("MessageId")
    private String messageId;
    @SerializedName("IntObjectName")
    private String intObjectName;
    @SerializedName("MessageType")
    private String messageType;
    /**
     * This key is read through AlwaysListTypeAdapterFactory instead of Gson's default list
     * handling, so that factory decides how the JSON value becomes a List of technician records;
     * the field stays null if the key is absent.
     */
    @SerializedName("UPBGTechnicianMaster")
    @JsonAdapter(AlwaysListTypeAdapterFactory.class)
    private List<UPBGTechnicianMaster> UPBGTechnicianMaster;
    /**
     * Gson matches keys by name, so the position of this field after the records has no effect on
     * parsing.
     */
    @SerializedName("IntObjectFormat")
    private String intObjectFormat;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getIntObjectName() {
        return intObjectName;
    }

    public void setIntObjectName(String intObjectName) {
        this.intObjectName = intObjectName;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public List<UPBGTechnicianMaster> getUPBGTechnicianMaster() {
        return UPBGTechnicianMaster;
    }

    public void setUPBGTechnicianMaster(List<UPBGTechnicianMaster> UPBGTechnicianMaster) {
        this.UPBGTechnicianMaster = UPBGTechnicianMaster;
    }

    public String getIntObjectFormat() {
        return intObjectFormat;
    }

    public void setIntObjectFormat(String intObjectFormat) {
        this.intObjectFormat = intObjectFormat;
    }

}
