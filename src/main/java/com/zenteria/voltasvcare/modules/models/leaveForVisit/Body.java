/*
 * Outermost object of the leaveForVisit JSON tree: Gson writes its single field under the key
 * "SiebelMessage", so the serialized form is {"SiebelMessage": {...}}.
 */
package com.zenteria.voltasvcare.modules.models.leaveForVisit;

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
