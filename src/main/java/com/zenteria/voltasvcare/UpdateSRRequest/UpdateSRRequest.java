/*
 * Top of the update request: Gson writes it as an object whose "body" key holds the Body, which in
 * turn holds the SiebelMessage.
 */
package com.zenteria.voltasvcare.UpdateSRRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateSRRequest {
    @SerializedName("body")
    @Expose
    public Body body;

    public UpdateSRRequest(){}

    public UpdateSRRequest(Body body) {
        super();
        this.body = body;
    }

}
