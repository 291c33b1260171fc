/*
 * Siebel message of a technician query: three header strings and the authorization list object. It
 * has no no-argument constructor, so it is built only through the four-argument one.
 */
package com.zenteria.voltasvcare.QueryTechnicianRequest;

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
     * The chain runs from here through the list object to the login name and security answer.
     */
    @SerializedName("ListOfUPBGTechnicianAuthorizationRequestIO")
    @Expose
    public ListOfUPBGTechnicianAuthorizationRequestIO listOfUPBGTechnicianAuthorizationRequestIO;

    /**
     * Stores each argument as given; null arguments are dropped from the JSON by Gson's default
     * settings.
     */
    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGTechnicianAuthorizationRequestIO listOfUPBGTechnicianAuthorizationRequestIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGTechnicianAuthorizationRequestIO = listOfUPBGTechnicianAuthorizationRequestIO;
    }

}
