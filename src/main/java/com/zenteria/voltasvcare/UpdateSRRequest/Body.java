/*
 * Middle layer of the update request JSON: it holds the SiebelMessage under the "SiebelMessage"
 * key inside the request's "body" object.
 */
package com.zenteria.voltasvcare.UpdateSRRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {

    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;

    public Body() {
    }

    public Body(SiebelMessage siebelMessage) {
        super();
        this.siebelMessage = siebelMessage;
    }

}
