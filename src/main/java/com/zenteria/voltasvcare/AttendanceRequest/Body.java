/*
 * Wraps the attendance SiebelMessage under the JSON key "SiebelMessage"; Gson maps the field to
 * that key through @SerializedName.
 */
package com.zenteria.voltasvcare.AttendanceRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {

    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;

    public Body(SiebelMessage siebelMessage) {
        this.siebelMessage = siebelMessage;
    }
}
