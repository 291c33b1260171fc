/*
 * Wraps a SiebelMessage under the JSON key "SiebelMessage" when Gson serializes a detail query
 * request.
 */
package com.zenteria.voltasvcare.QueryDetailRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {
    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;

    public Body(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }
}
