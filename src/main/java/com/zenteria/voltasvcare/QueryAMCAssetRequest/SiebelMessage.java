/*
 * Middle layer of the request, with three header strings sent as MessageType, IntObjectName and
 * IntObjectFormat, plus the list wrapper under a key containing spaces.
 */
package com.zenteria.voltasvcare.QueryAMCAssetRequest;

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
     * Gson writes and reads this field only under this exact spaced name, so the key must match it
     * character for character.
     */
    @SerializedName("ListOfUPBG Agreement InterTable IO")
    @Expose
    public ListOfUPBGAgreementInterTableIO listOfUPBGAgreementInterTableIO;

    public SiebelMessage() {}

    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGAgreementInterTableIO listOfUPBGAgreementInterTableIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGAgreementInterTableIO = listOfUPBGAgreementInterTableIO;
    }
}
