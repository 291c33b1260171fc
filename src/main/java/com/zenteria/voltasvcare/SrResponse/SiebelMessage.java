/*
 * Gson model for the SiebelMessage part of the service-request list response. It holds message
 * header strings plus the list of UPBGMobileSRListBC records.
 */
package com.zenteria.voltasvcare.SrResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SiebelMessage {

    @SerializedName("MessageId")
    @Expose
    public String messageId;
    @SerializedName("MessageType")
    @Expose
    public String messageType;
    @SerializedName("IntObjectName")
    @Expose
    public String intObjectName;
    @SerializedName("IntObjectFormat")
    @Expose
    public String intObjectFormat;
    @SerializedName("UPBGMobileSRListBC")
    @Expose
    public List<UPBGMobileSRListBC> uPBGMobileSRListBC  = null;

}
