/*
 * Gson payload that serializes the given Body under the "body" key.
 */
package com.zenteria.voltasvcare.PartSerialRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartSerialRequest {
    @SerializedName("body")
    @Expose
    private Body body;

    public PartSerialRequest(Body body){
        this.body = body;
    }
}
