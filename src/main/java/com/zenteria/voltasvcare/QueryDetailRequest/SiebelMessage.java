/*
 * Carries the message header strings and the ListOfUPBGSRDetailAPIIO payload that sit inside Body;
 * JSON keys come from @SerializedName, not from the Java field names.
 */
package com.zenteria.voltasvcare.QueryDetailRequest;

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
    @SerializedName("ListOfUPBGSRDetailAPIIO")
    @Expose
    public ListOfUPBGSRDetailAPIIO listOfUPBGSRDetailAPIIO;

    /**
     * Stores all four values as given, with no checks; a null argument leaves that field null, and
     * Gson by default omits null fields.
     */
    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGSRDetailAPIIO listOfUPBGSRDetailAPIIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGSRDetailAPIIO = listOfUPBGSRDetailAPIIO;
    }
}
