/*
 * Forms the middle layer of the request that Body wraps: four header strings, plus the list
 * wrapper that holds one UPBGTechnicianProductBC. Gson writes each field under its annotated key,
 * which yields nested objects under "SiebelMessage", "ListOfUPBGAttachmentAPIIO" and "UPBG
 * Technician Product BC". The constructor sets every field, and the setters can replace any of
 * them before serialization.
 */
package com.zenteria.voltasvcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {

    @SerializedName("MessageId")
    @Expose
    private String messageId;
    @SerializedName("MessageType")
    @Expose
    private String messageType;
    @SerializedName("IntObjectName")
    @Expose
    private String intObjectName;
    @SerializedName("IntObjectFormat")
    @Expose
    private String intObjectFormat;
    /**
     * Gson writes this field under the annotated key, not under the Java field name, so renaming
     * the field leaves the JSON unchanged.
     */
    @SerializedName("ListOfUPBGAttachmentAPIIO")
    @Expose
    private ListOfUPBGTechnicianProductIO listOfUPBGTechnicianProductIO;

    /**
     * The four leading String parameters share a type, so swapping two of them compiles and
     * silently changes which key carries each value.
     */
    public SiebelMessage(String messageId, String messageType, String intObjectName, String intObjectFormat, ListOfUPBGTechnicianProductIO listOfUPBGTechnicianProductIO) {
        this.messageId = messageId;
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGTechnicianProductIO = listOfUPBGTechnicianProductIO;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getIntObjectName() {
        return intObjectName;
    }

    public void setIntObjectName(String intObjectName) {
        this.intObjectName = intObjectName;
    }

    public String getIntObjectFormat() {
        return intObjectFormat;
    }

    public void setIntObjectFormat(String intObjectFormat) {
        this.intObjectFormat = intObjectFormat;
    }

    public ListOfUPBGTechnicianProductIO getListOfUPBGTechnicianProductIO() {
        return listOfUPBGTechnicianProductIO;
    }

    public void setListOfUPBGTechnicianProductIO(ListOfUPBGTechnicianProductIO listOfUPBGTechnicianProductIO) {
        this.listOfUPBGTechnicianProductIO = listOfUPBGTechnicianProductIO;
    }
}
