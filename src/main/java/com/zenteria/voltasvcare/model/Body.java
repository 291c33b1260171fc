/*
 * Wraps a SiebelMessage under the key "SiebelMessage" and forms the outermost object of the
 * request that Gson nests through SiebelMessage, ListOfUPBGTechnicianProductIO and
 * UPBGTechnicianProductBC.
 */
package com.zenteria.voltasvcare.model;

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
