/*
 * Gson model of the message inside Body: three header strings and the ListOfUPBGWTASchemeRESTIO
 * wrapper that carries the scheme search spec, each written under its JSON key.
 */
package com.zenteria.voltasvcare.WarrantySchemeRequest;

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
    @SerializedName("ListOfUPBGWTASchemeRESTIO")
    @Expose
    public ListOfUPBGWTASchemeRESTIO listOfUPBGWTASchemeRESTIO;

    /**
     * Arguments are stored as given, without checks; Gson's default settings leave a null field
     * out of the JSON.
     */
    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGWTASchemeRESTIO listOfUPBGWTASchemeRESTIO) {
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGWTASchemeRESTIO = listOfUPBGWTASchemeRESTIO;
    }

}
