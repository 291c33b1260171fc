/*
 * Siebel message of a technician reply: header strings, including a MessageId the request lacks,
 * and the authorization object. Every field stays null when its key is absent from the JSON.
 */
package com.zenteria.voltasvcare.QueryTechnicianResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {

    @SerializedName("MessageId")
    @Expose
    public String messageId;

    @SerializedName("MessageType")
    @Expose
    public String messageType;

    @SerializedName(value = "IntObjectName")
    @Expose
    public String intObjectName;

    @SerializedName("IntObjectFormat")
    @Expose
    public String intObjectFormat;

    /**
     * Here the spaced key sits directly in the message, not inside a list object as in the
     * request.
     */
    @SerializedName(value = "UPBG Technician Authorization BC")
    @Expose
    public UPBGTechnicianAuthorizationBC uPBGTechnicianAuthorizationBC;

}
