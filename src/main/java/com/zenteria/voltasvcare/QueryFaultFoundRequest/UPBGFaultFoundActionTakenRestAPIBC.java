/*
 * Query criteria: a closure flag written under the key "Closure Flag", with a space, and an
 * optional search spec under "searchspec".
 */
package com.zenteria.voltasvcare.QueryFaultFoundRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGFaultFoundActionTakenRestAPIBC {
    @SerializedName("Closure Flag")
    @Expose
    public String closureFlag;
    @SerializedName("searchspec")
    @Expose
    public String searchSpec;

    public UPBGFaultFoundActionTakenRestAPIBC() {
    }

    /**
     * Sets only the closure flag, leaving searchSpec null so Gson by default omits it.
     */
    public UPBGFaultFoundActionTakenRestAPIBC(String closureFlag) {
        this.closureFlag = closureFlag;
    }

    /**
     * Takes searchSpec first, then closureFlag.
     */
    public UPBGFaultFoundActionTakenRestAPIBC(String searchSpec, String closureFlag) {
        this.searchSpec = searchSpec;
        this.closureFlag = closureFlag;
    }
}
