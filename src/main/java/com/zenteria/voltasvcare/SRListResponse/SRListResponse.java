/*
 * Top-level Gson target whose one field receives the "SiebelMessage" object of an SR list reply.
 * Because that field is public, callers can read it directly or through the getter and setter.
 */
package com.zenteria.voltasvcare.SRListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SRListResponse {

    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;

    /**
     * @return the siebelMessage
     */
    public SiebelMessage getSiebelMessage() {
        return siebelMessage;
    }

    /**
     * @param siebelMessage the siebelMessage to set
     */
    public void setSiebelMessage(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }
}
