/*
 * Top-level response model. Gson reads the JSON key SiebelMessage into the response-package
 * SiebelMessage.
 */
package com.zenteria.voltasvcare.SrResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SrResponse {

    @SerializedName("SiebelMessage")
    @Expose
    public com.zenteria.voltasvcare.SrResponse.SiebelMessage siebelMessage;

}
