/*
 * Root of the Gson model for a service-request detail reply: the "SiebelMessage" key fills
 * siebelMessage, and callers descend from it to the request, its visits and each visit's
 * resolution.
 */
package com.zenteria.voltasvcare.QueryDetailReponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuerySRListDetailResponse {

    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;

    public SiebelMessage getSiebelMessage() {
        return siebelMessage;
    }

    public void setSiebelMessage(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }

    @Override
    public String toString() {
        // SiebelMessage has no toString override, so this prints its default class@hash form, or
        // siebelMessage=null when the reply had no "SiebelMessage" key.
        return "QuerySRListDetailResponse{" +
                "siebelMessage=" + siebelMessage +
                '}';
    }
}
