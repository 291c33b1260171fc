/*
 * Body of the by-part request: places the SiebelMessage under the key "SiebelMessage", so
 * ByPartRequest serializes as {"body":{"SiebelMessage":{...}}}.
 */
package com.zenteria.voltasvcare.ByPartRequest;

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
