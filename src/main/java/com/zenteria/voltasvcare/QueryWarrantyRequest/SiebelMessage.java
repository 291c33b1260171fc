/*
 * Siebel message of a warranty query: three header strings and the nested list object, with public
 * fields and exact JSON keys.
 */
package com.zenteria.voltasvcare.QueryWarrantyRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {
    @Expose
    @SerializedName("MessageType")
    public String messageType;
    @Expose
    @SerializedName("IntObjectName")
    public String intObjectName;
    @Expose
    @SerializedName("IntObjectFormat")
    public String intObjectFormat;
    /**
     * Leads through the list object to the single Id sent with the query.
     */
    @Expose
    @SerializedName("ListOfUPBGSRWarrantyAPIIO")
    public ListOfUPBGSRWarrantyAPIIO listOfUPBGSRWarrantyAPIIO;

    public SiebelMessage() {
    }

    /**
     * Fills the header and payload in one call, with no checks on the values.
     */
    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGSRWarrantyAPIIO listOfUPBGSRWarrantyAPIIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGSRWarrantyAPIIO = listOfUPBGSRWarrantyAPIIO;
    }
}
