package com.zenteria.voltasvcare.WarrantySchemeRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root of the warranty-scheme request that asks for the actionable items of scheme ids. Its only
 * key is lowercase "body".
 */
public class WarrantySchemeRequest {

    @SerializedName("body")
    @Expose
    public Body body;

    public WarrantySchemeRequest(Body body) {
        this.body = body;
    }

}
