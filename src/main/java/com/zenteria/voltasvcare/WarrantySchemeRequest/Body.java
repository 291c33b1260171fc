/*
 * Middle layer of the warranty-scheme request: WarrantySchemeRequest's "body" holds this object,
 * which holds the SiebelMessage.
 */
package com.zenteria.voltasvcare.WarrantySchemeRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper whose only key is "SiebelMessage".
 */
public class Body {

    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;

    public Body(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }

}
