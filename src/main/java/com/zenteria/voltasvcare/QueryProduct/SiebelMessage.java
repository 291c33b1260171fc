/*
 * Header and payload of a product query in Siebel message form. Three plain strings name the
 * message type, integration object and format, and one nested list object carries the query data.
 * Each field is private behind a getter and setter, and @SerializedName sets the exact JSON key.
 */
package com.zenteria.voltasvcare.QueryProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {
@Expose
@SerializedName("MessageType")
private String messageType;
@Expose
@SerializedName("IntObjectName")
private String intObjectName;
@Expose
@SerializedName("IntObjectFormat")
private String intObjectFormat;
/**
 * Written under the exact key "ListOfUPBGMobileSerialRestApIIO", so the Java type's shape must
 * match that nested JSON object.
 */
@Expose
@SerializedName("ListOfUPBGMobileSerialRestApIIO")
private ListOfUPBGMobileSerialRestApIIO listOfUPBGMobileSerialRestApIIO;

public SiebelMessage() {
}

/**
 * Sets all four fields at once; any argument left null is simply not written by Gson's default
 * settings.
 */
public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGMobileSerialRestApIIO listOfUPBGMobileSerialRestApIIO) {
    this.messageType = messageType;
    this.intObjectName = intObjectName;
    this.intObjectFormat = intObjectFormat;
    this.listOfUPBGMobileSerialRestApIIO = listOfUPBGMobileSerialRestApIIO;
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

public ListOfUPBGMobileSerialRestApIIO getListOfUPBGMobileSerialRestApIIO() {
    return listOfUPBGMobileSerialRestApIIO;
}

public void setListOfUPBGMobileSerialRestApIIO(ListOfUPBGMobileSerialRestApIIO listOfUPBGMobileSerialRestApIIO) {
    this.listOfUPBGMobileSerialRestApIIO = listOfUPBGMobileSerialRestApIIO;
}
}
