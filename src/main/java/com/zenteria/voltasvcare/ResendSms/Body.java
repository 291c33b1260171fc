/*
 * Outer wrapper for the resend-SMS JSON, holding the single "SiebelMessage" object that carries
 * the rest of the tree.
 */
package com.zenteria.voltasvcare.ResendSms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {

    /**
     * Under Gson's default settings a null value is left out of the output, so an empty Body
     * serializes to an empty object.
     */
    @SerializedName("SiebelMessage")
    @Expose
    private SiebelMessage siebelMessage;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Body() {
    }

    public Body(SiebelMessage siebelMessage) {
        super();
        this.siebelMessage = siebelMessage;
    }

    /**
     * 
     * @return
     *     The siebelMessage
     */
    public SiebelMessage getSiebelMessage() {
        return siebelMessage;
    }

    /**
     * 
     * @param siebelMessage
     *     The SiebelMessage
     */
    public void setSiebelMessage(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }

}
