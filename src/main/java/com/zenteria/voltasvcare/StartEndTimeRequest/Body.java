/*
 * Request body wrapper for the visit start/end time update, holding one SiebelMessage. The empty
 * constructor lets it be built first and filled field by field.
 */
package com.zenteria.voltasvcare.StartEndTimeRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {

    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;

    public Body() {
    }

    public Body(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }

}
