/*
 * Envelope object Gson reads from the "SiebelMessage" key: four string header fields plus the
 * nested request record under "UPBGAPIDetailSRBC". With no setters, its fields are filled only by
 * Gson's reflection, so each stays null when its key is absent from the reply.
 */
package com.zenteria.voltasvcare.QueryDetailReponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {

    @SerializedName("IntObjectFormat")
    @Expose
    private String intObjectFormat;
    @SerializedName("MessageId")
    @Expose
    private String messageId;
    @SerializedName("IntObjectName")
    @Expose
    private String intObjectName;
    @SerializedName("MessageType")
    @Expose
    private String messageType;
    @SerializedName("UPBGAPIDetailSRBC")
    @Expose
    private UPBGAPIDetailSRBC uPBGAPIDetailSRBC;

    /**
     * Returns null when the reply lacks the "UPBGAPIDetailSRBC" key, so callers must check it
     * before reading visits.
     */
    public UPBGAPIDetailSRBC getUPBGAPIDetailSRBC() {
        return uPBGAPIDetailSRBC;
    }

    public String getIntObjectFormat() {
        return intObjectFormat;
    }


    public String getMessageId() {
        return messageId;
    }


    public String getIntObjectName() {
        return intObjectName;
    }


    public String getMessageType() {
        return messageType;
    }


}
