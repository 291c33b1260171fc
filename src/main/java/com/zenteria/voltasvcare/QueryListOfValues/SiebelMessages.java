/*
 * Header strings plus the ListOfUPBGSaleSSDQueryRestIO payload for the list-of-values query,
 * placed by Body under the key "SiebelMessage"; keys come from @SerializedName.
 */
package com.zenteria.voltasvcare.QueryListOfValues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessages {
    @SerializedName("MessageType")
    @Expose
    public String messageType;
    @SerializedName("IntObjectName")
    @Expose
    public String intObjectName;
    @SerializedName("IntObjectFormat")
    @Expose
    public String intObjectFormat;
    @SerializedName("ListOfUPBGSaleSSDQueryRestIO")
    @Expose
    public ListOfUPBGSaleSSDQueryRestIO listOfUPBGSaleSSDQueryRestIO;

    public SiebelMessages() {
    }

    /**
     * Copies the four arguments into the public fields without checks; the no-argument form
     * instead leaves all four null for direct assignment.
     */
    public SiebelMessages(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGSaleSSDQueryRestIO listOfUPBGSaleSSDQueryRestIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGSaleSSDQueryRestIO = listOfUPBGSaleSSDQueryRestIO;
    }
}
