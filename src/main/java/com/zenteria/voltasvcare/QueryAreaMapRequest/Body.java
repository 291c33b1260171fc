/*
 * Gson wrapper that places the SiebelMessage under the "SiebelMessage" key; Gson uses the empty
 * constructor when reading.
 */
package com.zenteria.voltasvcare.QueryAreaMapRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {
    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;

    public Body() {}

    public Body(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }
}
