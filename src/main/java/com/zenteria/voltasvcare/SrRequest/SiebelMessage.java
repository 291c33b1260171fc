/*
 * Gson model for the SiebelMessage of the service-request list request. It carries three header
 * strings and the list wrapper that holds the tech id. SrRequest nests Body, Body nests this, and
 * this nests ListOfUPBGMobileSRListIO.
 */
package com.zenteria.voltasvcare.SrRequest;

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
    @SerializedName("ListOfUPBGMobileSRListIO")
    @Expose
    public ListOfUPBGMobileSRListIO listOfUPBGMobileSRListIO;

    /**
     * Each argument is stored as given, with no checks or defaults, so a null header stays null.
     */
    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGMobileSRListIO listOfUPBGMobileSRListIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGMobileSRListIO = listOfUPBGMobileSRListIO;
    }
}
