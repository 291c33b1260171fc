/*
 * Outermost object of the safteyVoilationNotification JSON tree: its one field is written under
 * "SiebelMessage". That field's type is the SiebelMessage class in this package, not the
 * leaveForVisit class of the same name.
 */
package com.zenteria.voltasvcare.modules.models.safteyVoilationNotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {
    @SerializedName("SiebelMessage")
    @Expose
    private SiebelMessage siebelMessage;

    public Body(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }

    public SiebelMessage getSiebelMessage() {
        return siebelMessage;
    }

    public void setSiebelMessage(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }
}
