/*
 * Holds the SiebelMessage of a warranty query; QueryWarrantyRequest nests it under "body".
 */
package com.zenteria.voltasvcare.QueryWarrantyRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {
    @Expose
    @SerializedName("SiebelMessage")
    public SiebelMessage siebelMessage;

    /**
     * Leaves siebelMessage null until it is set or filled by Gson.
     */
    public Body() {
    }

    public Body(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }
}
