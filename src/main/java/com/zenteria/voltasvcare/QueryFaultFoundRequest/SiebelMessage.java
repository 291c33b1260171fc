/*
 * Header strings plus the ListOfUPBGFaultFoundActionTakenRestIO payload for the fault-found
 * request, nested inside Body; JSON keys come from @SerializedName, not the field names.
 */
package com.zenteria.voltasvcare.QueryFaultFoundRequest;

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
    @SerializedName("ListOfUPBGFaultFoundActionTakenRestIO")
    @Expose
    public ListOfUPBGFaultFoundActionTakenRestIO listOfUPBGFaultFoundActionTakenRestIO;

    /**
     * Creates an empty message whose fields are then set directly, as all of them are public.
     */
    public SiebelMessage() {
    }

    /**
     * Assigns the four values unchanged, with no null or format checks.
     */
    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGFaultFoundActionTakenRestIO listOfUPBGFaultFoundActionTakenRestIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGFaultFoundActionTakenRestIO = listOfUPBGFaultFoundActionTakenRestIO;
    }
}
