/*
 * Gson model for the request body, holding the single SiebelMessage under the JSON key
 * SiebelMessage.
 */
package com.zenteria.voltasvcare.SrRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {

    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;


}
