/*
 * Body of the PM schedule request, which carries a StartRowNum string beside the SiebelMessage;
 * both are serialized under their capitalized keys.
 */
package com.zenteria.voltasvcare.QueryPMSchedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {
    @SerializedName("StartRowNum")
    @Expose
    public String startRowNum;
    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;

    public Body() {
    }

    public Body(String startRowNum, SiebelMessage siebelMessage) {
        this.startRowNum = startRowNum;
        this.siebelMessage = siebelMessage;
    }
}
