/*
 * Wraps the fault-found SiebelMessage under "SiebelMessage"; the no-argument constructor gives an
 * empty instance whose field stays null until assigned.
 */
package com.zenteria.voltasvcare.QueryFaultFoundRequest;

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
