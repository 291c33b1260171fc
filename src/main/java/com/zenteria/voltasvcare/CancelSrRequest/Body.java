/*
 * Holds the cancel request's "SiebelMessage" object. Unlike the by-serial Body, the field is
 * private and reached through a getter and setter, which Gson bypasses by writing the field
 * reflectively.
 */
package com.zenteria.voltasvcare.CancelSrRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {

    @SerializedName("SiebelMessage")
    @Expose
    private SiebelMessage siebelMessage;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Body() {
    }

    public Body(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }

    /**
     * 
     * @return
     *     The siebelMessage
     */
    public SiebelMessage getSiebelMessage() {
        // Null until set, or until parsed JSON supplies the "SiebelMessage" key.
        return siebelMessage;
    }

    /**
     * 
     * @param siebelMessage
     *     The SiebelMessage
     */
    public void setSiebelMessage(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }

}
