/*
 * Top-level envelope for the visit time update. It nests Body under the JSON key body.
 */
package com.zenteria.voltasvcare.StartEndTimeRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StartEndTime {

    @SerializedName("body")
    @Expose
    public Body body;

    public StartEndTime() {
    }

    public StartEndTime(Body body) {
        this.body = body;
    }

}
