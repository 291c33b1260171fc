/*
 * Siebel message of the SR list request: three header strings and the nested list object, each
 * with a public field and an exact JSON key.
 */
package com.zenteria.voltasvcare.QuerySRListRequest;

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
    /**
     * The list object carries the UPBGMobileSRListBC that holds TechId, so the chain is message,
     * list, then TechId.
     */
    @SerializedName("ListOfUPBGMobileSRListIO")
    @Expose
    public ListOfUPBGMobileSRListIO listOfUPBGMobileSRListIO;

    public SiebelMessage() {
    }

    /**
     * Fills the header and payload in one call; no field is checked for null.
     */
    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGMobileSRListIO listOfUPBGMobileSRListIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGMobileSRListIO = listOfUPBGMobileSRListIO;
    }

}
