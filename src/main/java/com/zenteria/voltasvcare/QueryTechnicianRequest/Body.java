/*
 * Holds the SiebelMessage of a technician query; QueryTechnicianRequest nests it under "body".
 */
package com.zenteria.voltasvcare.QueryTechnicianRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {

    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;

    public Body(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }

}
