/*
 * Uses the same envelope as the attendance request's SiebelMessage, with the same MessageType,
 * IntObjectName and IntObjectFormat keys, but its payload is the part list wrapper under
 * "ListOfUPBGMobilePartRestApiIO". The full nesting runs ByPartRequest, Body, this class,
 * ListOfUPBGMobilePartRestApiIO, then Header. Under Gson defaults, null strings are left out of
 * the JSON.
 */
package com.zenteria.voltasvcare.ByPartRequest;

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

    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGMobilePartRestApiIO listOfUPBGMobilePartRestApiIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGMobilePartRestApiIO = listOfUPBGMobilePartRestApiIO;
    }

}
