/*
 * Top of the SR list request, giving the JSON shape {"body":{"SiebelMessage":{...}}}.
 */
package com.zenteria.voltasvcare.QuerySRListRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SRListRequest {

    @SerializedName("body")
    @Expose
    public Body body;

    public SRListRequest(Body body) {
        this.body = body;
    }

}
