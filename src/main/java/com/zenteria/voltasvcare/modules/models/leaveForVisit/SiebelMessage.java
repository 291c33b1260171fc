/*
 * Middle layer of the leaveForVisit tree. It carries three header strings and the
 * ListOfUPBGSRVisitSafteyTrackIO wrapper, each written under the capitalized key in its
 * annotation. Body holds one of these, which holds the wrapper, which in turn holds one track
 * record. Values pass through the constructor and setters unchanged, with no checks or defaults.
 */
package com.zenteria.voltasvcare.modules.models.leaveForVisit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {

    /**
     * Gson uses the annotated key rather than the field name. Renaming a Java field leaves the
     * JSON unchanged, but editing a key string changes the wire format.
     */
    @SerializedName("MessageType")
    @Expose
    private String messageType;
    @SerializedName("IntObjectName")
    @Expose
    private String intObjectName;
    @SerializedName("IntObjectFormat")
    @Expose
    private String intObjectFormat;
    @SerializedName("ListOfUPBGSRVisitSafteyTrackIO")
    @Expose
    private ListOfUPBGSRVisitSafteyTrackIO listOfUPBGSRVisitSafteyTrackIO;

    /**
     * The three strings are positional and share a type, so swapping messageType and intObjectName
     * still compiles but sends each value under the other's key.
     */
    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat,ListOfUPBGSRVisitSafteyTrackIO listOfUPBGSRVisitSafteyTrackIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGSRVisitSafteyTrackIO = listOfUPBGSRVisitSafteyTrackIO;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getIntObjectName() {
        return intObjectName;
    }

    public void setIntObjectName(String intObjectName) {
        this.intObjectName = intObjectName;
    }

    public String getIntObjectFormat() {
        return intObjectFormat;
    }

    public void setIntObjectFormat(String intObjectFormat) {
        this.intObjectFormat = intObjectFormat;
    }

    public ListOfUPBGSRVisitSafteyTrackIO getListOfUPBGSRVisitSafteyTrackIO() {
        return listOfUPBGSRVisitSafteyTrackIO;
    }

    public void setListOfUPBGSRVisitSafteyTrackIO(ListOfUPBGSRVisitSafteyTrackIO listOfUPBGSRVisitSafteyTrackIO) {
        this.listOfUPBGSRVisitSafteyTrackIO = listOfUPBGSRVisitSafteyTrackIO;
    }

}
