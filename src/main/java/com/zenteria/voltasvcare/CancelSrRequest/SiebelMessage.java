/*
 * Top of the cancel request payload inside Body: three message-level strings plus the nested
 * object leading down to the cancellation record. Nesting runs Body, this class,
 * ListOfUPBGSRCancelMobileRestAPIIO, UPBGSRCancelMobileRestAPIBC, ListOfUPBGCancelSRMobileBC, then
 * a list of UPBGCancelSRMobileBC. Each level must be non-null for the record to reach the JSON,
 * since Gson omits null fields by default.
 */
package com.zenteria.voltasvcare.CancelSrRequest;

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
     * The three string keys match the by-serial request's message class, but this one carries the
     * cancel object under "ListOfUPBGSRCancelMobileRestAPIIO" instead of
     * "ListOfUPBGMobilePartRestApiIO".
     */
    @SerializedName("ListOfUPBGSRCancelMobileRestAPIIO")
    @Expose
    private ListOfUPBGSRCancelMobileRestAPIIO listOfUPBGSRCancelMobileRestAPIIO;

    /**
     * No args constructor for use in serialization
     * 
     */
    public SiebelMessage() {
    }

    /**
     * Parameters follow the JSON key order, and nothing is checked or defaulted, so a null
     * argument simply leaves that key out of default Gson output.
     */
    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGSRCancelMobileRestAPIIO listOfUPBGSRCancelMobileRestAPIIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGSRCancelMobileRestAPIIO = listOfUPBGSRCancelMobileRestAPIIO;
    }

    /**
     * 
     * @return
     *     The messageType
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * 
     * @param messageType
     *     The MessageType
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * 
     * @return
     *     The intObjectName
     */
    public String getIntObjectName() {
        return intObjectName;
    }

    /**
     * 
     * @param intObjectName
     *     The IntObjectName
     */
    public void setIntObjectName(String intObjectName) {
        this.intObjectName = intObjectName;
    }

    /**
     * 
     * @return
     *     The intObjectFormat
     */
    public String getIntObjectFormat() {
        return intObjectFormat;
    }

    /**
     * 
     * @param intObjectFormat
     *     The IntObjectFormat
     */
    public void setIntObjectFormat(String intObjectFormat) {
        this.intObjectFormat = intObjectFormat;
    }

    /**
     * 
     * @return
     *     The listOfUPBGSRCancelMobileRestAPIIO
     */
    public ListOfUPBGSRCancelMobileRestAPIIO getListOfUPBGSRCancelMobileRestAPIIO() {
        // Returns the nested cancel object, the first step down toward the record with "SR
        // Number".
        return listOfUPBGSRCancelMobileRestAPIIO;
    }

    /**
     * 
     * @param listOfUPBGSRCancelMobileRestAPIIO
     *     The ListOfUPBGSRCancelMobileRestAPIIO
     */
    public void setListOfUPBGSRCancelMobileRestAPIIO(ListOfUPBGSRCancelMobileRestAPIIO listOfUPBGSRCancelMobileRestAPIIO) {
        this.listOfUPBGSRCancelMobileRestAPIIO = listOfUPBGSRCancelMobileRestAPIIO;
    }

}
