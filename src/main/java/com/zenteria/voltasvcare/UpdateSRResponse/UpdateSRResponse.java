/*
 * Root of the update response JSON; unlike the request there is no "body" layer, so SiebelMessage
 * sits directly at the top.
 */
package com.zenteria.voltasvcare.UpdateSRResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateSRResponse {

    @Expose
    @SerializedName("SiebelMessage")
    public SiebelMessage siebelMessage;

    public UpdateSRResponse(){}

    public UpdateSRResponse(SiebelMessage siebelMessage) {
        super();
        this.siebelMessage = siebelMessage;
    }

}
