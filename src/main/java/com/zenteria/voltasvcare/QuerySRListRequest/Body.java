/*
 * Holds the SiebelMessage of an SR list request; SRListRequest nests it under "body".
 */
package com.zenteria.voltasvcare.QuerySRListRequest;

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
