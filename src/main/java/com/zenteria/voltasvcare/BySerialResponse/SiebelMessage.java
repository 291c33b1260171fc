/*
 * Reply envelope parsed by Gson from the "SiebelMessage" object, with a nested "Header" plus the
 * "IntObjectFormat", "IntObjectName", "MessageId" and "MessageType" strings. Fields are private
 * and reached through getters and setters, and each one stays null when its key is missing from
 * the reply.
 */
package com.zenteria.voltasvcare.BySerialResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {

    /**
     * By Java's package rules this Header is the class in the reply package, not the request-side
     * Header with Serial, TechnicianId and Category, since both share the simple name.
     */
    @SerializedName("Header")
    @Expose
    private Header header;
    @SerializedName("IntObjectFormat")
    @Expose
    private String intObjectFormat;
    @SerializedName("IntObjectName")
    @Expose
    private String intObjectName;
    /**
     * "MessageId" appears only in the reply model, because the request-side message class has no
     * such key.
     */
    @SerializedName("MessageId")
    @Expose
    private String messageId;
    @SerializedName("MessageType")
    @Expose
    private String messageType;

    /**
     * 
     * @return The header
     */
    public Header getHeader() {
        // Returns the nested reply header, or null if the reply carried no "Header" key.
        return header;
    }

    /**
     * 
     * @param header The Header
     */
    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * 
     * @return The intObjectFormat
     */
    public String getIntObjectFormat() {
        return intObjectFormat;
    }

    /**
     * 
     * @param intObjectFormat
     *     The IntObjectFormat
     */
    public void setIntObjectFormat(String intObjectFormat) {
        this.intObjectFormat = intObjectFormat;
    }

    /**
     * 
     * @return The messageId
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * 
     * @param messageId
     *     The MessageId
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * 
     * @return The intObjectName
     */
    public String getIntObjectName() {
        return intObjectName;
    }

    /**
     * 
     * @param intObjectName
     *     The IntObjectName
     */
    public void setIntObjectName(String intObjectName) {
        this.intObjectName = intObjectName;
    }

    /**
     * 
     * @return The messageType
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * 
     * @param messageType
     *     The MessageType
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

}
