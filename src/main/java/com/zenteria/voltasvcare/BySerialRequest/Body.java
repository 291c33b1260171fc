/*
 * Wraps the "SiebelMessage" object as the value of the request's "body" key, and Gson reads and
 * writes the public field directly.
 */
package com.zenteria.voltasvcare.BySerialRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {

    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Body() {
    }

    public Body(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }

}
