/*
 * Middle layer of the area request, with three header strings under MessageType, IntObjectName and
 * IntObjectFormat, plus the list wrapper under "ListOfUPBGAreaMasterIO".
 */
package com.zenteria.voltasvcare.QueryAreaMapRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {

    /**
     * The fields are public, so a caller can fill them one by one after the empty constructor
     * instead of using the four-argument one.
     */
    @SerializedName("MessageType")
    @Expose
    public String messageType;
    @SerializedName("IntObjectName")
    @Expose
    public String intObjectName;
    @SerializedName("IntObjectFormat")
    @Expose
    public String intObjectFormat;
    @SerializedName("ListOfUPBGAreaMasterIO")
    @Expose
    public ListOfUPBGAreaMasterIO listOfUPBGAreaMasterIO;

    public SiebelMessage() {}

    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGAreaMasterIO listOfUPBGAreaMasterIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGAreaMasterIO = listOfUPBGAreaMasterIO;
    }
}
