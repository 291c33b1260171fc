/*
 * Root of the by-part request tree; its only field writes the Body under the lowercase key "body",
 * the same layout the attendance request uses.
 */
package com.zenteria.voltasvcare.ByPartRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ByPartRequest {

    @SerializedName("body")
    @Expose
    public Body body;

    /**
     * No args constructor for use in serialization
     *
     */
    public ByPartRequest() {
    }

    public ByPartRequest(Body body) {
        this.body = body;
    }

}
