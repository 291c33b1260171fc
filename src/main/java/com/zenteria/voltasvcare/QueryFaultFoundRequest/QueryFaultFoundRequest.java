/*
 * Top-level fault-found request whose Body Gson writes under "body"; the no-argument constructor
 * leaves body null.
 */
package com.zenteria.voltasvcare.QueryFaultFoundRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryFaultFoundRequest {
    @SerializedName("body")
    @Expose
    public Body body;

    public QueryFaultFoundRequest() {
    }

    public QueryFaultFoundRequest(Body body) {
        this.body = body;
    }
}
