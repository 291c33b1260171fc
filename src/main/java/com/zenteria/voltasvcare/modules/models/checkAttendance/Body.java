/*
 * Top-level wrapper whose single field maps the JSON key SiebelMessage, through which the
 * technician master records are reached.
 */
package com.zenteria.voltasvcare.modules.models.checkAttendance;

import com.google.gson.annotations.SerializedName;

public class Body {

    @SerializedName("SiebelMessage")
    private SiebelMessage siebelMessage;

    public  SiebelMessage getSiebelMessage() {
        return siebelMessage;
    }

    public  void setSiebelMessage(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }

}
