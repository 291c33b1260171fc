/*
 * Root object Gson fills when parsing a by-serial reply, whose top-level key is "SiebelMessage";
 * unlike the request side, there is no "body" wrapper.
 */
package com.zenteria.voltasvcare.BySerialResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BySerialResponse {

    @SerializedName("SiebelMessage")
    @Expose
    private SiebelMessage siebelMessage;

    /**
     * 
     * @return The siebelMessage
     */
    public SiebelMessage getSiebelMessage() {
        // Null when the reply JSON had no "SiebelMessage" key, so check before reading deeper.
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
