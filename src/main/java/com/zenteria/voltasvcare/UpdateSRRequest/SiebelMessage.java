/*
 * Carries the message header strings and the wrapped detail record of an update request. Gson
 * writes each field under its annotated key, and with Gson's default settings a header left null
 * is not written.
 */
package com.zenteria.voltasvcare.UpdateSRRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {
    @Expose
    @SerializedName("MessageType")
    public String messageType;
    @Expose
    @SerializedName("IntObjectName")
    public String intObjectName;
    @Expose
    @SerializedName("IntObjectFormat")
    public String intObjectFormat;
    @Expose
    @SerializedName("ListOfUPBGSRDetailUpdateIO")
    public ListOfUPBGSRDetailUpdateIO listOfUPBGSRDetailUpdateIO;

    public SiebelMessage(){}

    /**
     * Arguments map one to one onto the fields, in declaration order.
     */
    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat,
            ListOfUPBGSRDetailUpdateIO listOfUPBGSRDetailUpdateIO) {
        super();
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGSRDetailUpdateIO = listOfUPBGSRDetailUpdateIO;
    }

}
