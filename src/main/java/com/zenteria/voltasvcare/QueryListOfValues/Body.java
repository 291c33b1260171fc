/*
 * Wraps a SiebelMessages object, serialized under the singular key "SiebelMessage" although the
 * field and type names are plural.
 */
package com.zenteria.voltasvcare.QueryListOfValues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {
    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessages siebelMessages;

    public Body() {
    }

    public Body(SiebelMessages siebelMessages) {
        this.siebelMessages = siebelMessages;
    }
}
