/*
 * Parsed form of the "SiebelMessage" object in an update response. Unlike the request, the detail
 * record sits directly under "UPBGSRDetailUpdate" with no ListOf wrapper, and a MessageId is
 * added. Any key missing from the response leaves its field null.
 */
package com.zenteria.voltasvcare.UpdateSRResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {
    @Expose
    @SerializedName("UPBGSRDetailUpdate")
    public UPBGSRDetailUpdate uPBGSRDetailUpdate;
    @Expose
    @SerializedName("IntObjectFormat")
    public String intObjectFormat;
    @Expose
    @SerializedName("MessageId")
    public String messageId;
    @Expose
    @SerializedName("IntObjectName")
    public String intObjectName;
    @Expose
    @SerializedName("MessageType")
    public String messageType;

    /**
     * Gson uses this no-argument constructor to create the object before filling its fields during
     * parsing.
     */
    public SiebelMessage(){}

    public SiebelMessage(UPBGSRDetailUpdate uPBGSRDetailUpdate, String intObjectFormat,
            String messageId, String intObjectName, String messageType) {
        super();
        this.uPBGSRDetailUpdate = uPBGSRDetailUpdate;
        this.intObjectFormat = intObjectFormat;
        this.messageId = messageId;
        this.intObjectName = intObjectName;
        this.messageType = messageType;
    }

}
