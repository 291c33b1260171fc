package com.zenteria.voltasvcare.PartSerialRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenteria.voltasvcare.BySerialRequest.SiebelMessage;

/**
 * Wrapper whose only key is "SiebelMessage", like the other request bodies. This package has no
 * message class of its own, so it carries the parts-by-serial message of BySerialRequest.
 */
public class Body {

    @SerializedName("SiebelMessage")
    @Expose
    private SiebelMessage siebelMessage;

    public Body(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }

}
