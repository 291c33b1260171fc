/*
 * Holds the "SiebelMessage" node of an SR list reply: a JSON array of UPBGMobileSRListBC rows plus
 * four header strings. All fields are public, and only the list has a getter.
 */
package com.zenteria.voltasvcare.SRListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SiebelMessage {

    /**
     * Starts as null, and Gson leaves it null when the key is absent. Callers of
     * getuPBGMobileSRListBC must therefore check for null as well as for an empty list. The JSON
     * value must be an array.
     */
    @SerializedName("UPBGMobileSRListBC")
    @Expose
    public List<UPBGMobileSRListBC> uPBGMobileSRListBC = null;
    @SerializedName("IntObjectFormat")
    @Expose
    public String intObjectFormat;
    @SerializedName("MessageId")
    @Expose
    public String messageId;
    @SerializedName("IntObjectName")
    @Expose
    public String intObjectName;
    @SerializedName("MessageType")
    @Expose
    public String messageType;

    /**
     * No args constructor for use in serialization
     * 
     */
    public SiebelMessage() {
    }

    public SiebelMessage(List<UPBGMobileSRListBC> uPBGMobileSRListBC, String intObjectFormat, String messageId, String intObjectName, String messageType) {
        super();
        this.uPBGMobileSRListBC = uPBGMobileSRListBC;
        this.intObjectFormat = intObjectFormat;
        this.messageId = messageId;
        this.intObjectName = intObjectName;
        this.messageType = messageType;
    }

    /**
     * 
     * @return
     *     The uPBGMobileSRListBC
     */
    public List<UPBGMobileSRListBC> getuPBGMobileSRListBC() {
        return uPBGMobileSRListBC;
    }

}
