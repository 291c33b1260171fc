/*
 * Top-level request envelope. Serializing it gives a JSON object whose key body holds the Body
 * wrapper.
 */
package com.zenteria.voltasvcare.SrRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SrRequest {

    @SerializedName("body")
    @Expose
    public Body body;

    public SrRequest(Body body) {
        this.body = body;
    }

}
