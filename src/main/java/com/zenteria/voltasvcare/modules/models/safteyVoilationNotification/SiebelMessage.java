/*
 * Middle layer of the safteyVoilationNotification tree. It has the same header shape as the
 * leaveForVisit SiebelMessage but carries ListOfUPBGSafteyLog as its payload. Body holds this
 * object, which holds the wrapper, which holds one log record.
 */
package com.zenteria.voltasvcare.modules.models.safteyVoilationNotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {

    @SerializedName("MessageType")
    @Expose
    private String messageType;
    @SerializedName("IntObjectName")
    @Expose
    private String intObjectName;
    @SerializedName("IntObjectFormat")
    @Expose
    private String intObjectFormat;
    /**
     * This key, "ListOfUPBGSafteyLog", is what separates this payload from the leaveForVisit one,
     * whose key is "ListOfUPBGSRVisitSafteyTrackIO".
     */
    @SerializedName("ListOfUPBGSafteyLog")
    @Expose
    private ListOfUPBGSafteyLog listOfUPBGSafteyLog;

    /**
     * The three header strings are positional and share a type, so a swapped pair compiles but
     * goes out under the wrong keys.
     */
    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat,ListOfUPBGSafteyLog listOfUPBGSafteyLog) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGSafteyLog = listOfUPBGSafteyLog;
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

    public ListOfUPBGSafteyLog getListOfUPBGSafteyLog() {
        return listOfUPBGSafteyLog;
    }

    public void setListOfUPBGSafteyLog(ListOfUPBGSafteyLog listOfUPBGSafteyLog) {
        this.listOfUPBGSafteyLog = listOfUPBGSafteyLog;
    }
}
