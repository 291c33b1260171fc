/*
 * Message payload for the visit start/end update: three header strings and the wrapper holding the
 * visit detail. The nesting runs StartEndTime, then Body, then this class, then
 * ListOfUPBGVisitResolutionUpdateIO, then UPBGSRVisitDetailAPIBC.
 */
package com.zenteria.voltasvcare.StartEndTimeRequest;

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
    @SerializedName("ListOfUPBGVisitResolutionUpdateIO")
    @Expose
    public ListOfUPBGVisitResolutionUpdateIO listOfUPBGVisitResolutionUpdateIO;

    /**
     * Lets callers create it empty and assign the public fields one at a time, instead of passing
     * all four at once.
     */
    public SiebelMessage() {
    }

    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGVisitResolutionUpdateIO listOfUPBGVisitResolutionUpdateIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGVisitResolutionUpdateIO = listOfUPBGVisitResolutionUpdateIO;
    }

}
