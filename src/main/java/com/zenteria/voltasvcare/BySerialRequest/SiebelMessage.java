/*
 * Carries the message-level strings "MessageType", "IntObjectName" and "IntObjectFormat" next to
 * the nested object that holds the serial lookup Header, and Body places it under "SiebelMessage".
 */
package com.zenteria.voltasvcare.BySerialRequest;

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
    @SerializedName("ListOfUPBGMobilePartRestApiIO")
    @Expose
    public ListOfUPBGMobilePartRestApiIO listOfUPBGMobilePartRestApiIO;

    /**
     * No args constructor for use in serialization
     * 
     */
    public SiebelMessage() {
    }

    /**
     * Parameters follow the JSON key order, and nothing here checks or fills defaults, so a null
     * argument is left out of Gson's default output.
     */
    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGMobilePartRestApiIO listOfUPBGMobilePartRestApiIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGMobilePartRestApiIO = listOfUPBGMobilePartRestApiIO;
    }

}
