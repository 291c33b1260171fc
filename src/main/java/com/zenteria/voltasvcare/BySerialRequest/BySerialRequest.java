/*
 * Root of the by-serial request JSON, giving {"body":{"SiebelMessage":{...}}}; with the
 * constructors, build it inside out, from Header up to this class.
 */
package com.zenteria.voltasvcare.BySerialRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BySerialRequest {

    @SerializedName("body")
    @Expose
    public Body body;

    /**
     * No args constructor for use in serialization
     * 
     */
    public BySerialRequest() {
    }

    public BySerialRequest(Body body) {
        this.body = body;
    }

}
