/*
 * Top-level Gson payload with one "body" key that nests Body, SiebelMessage, the area list wrapper
 * and the state record.
 */
package com.zenteria.voltasvcare.QueryAreaMapRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryAreaMapRequest {

    @SerializedName("body")
    @Expose
    public Body body;

    public QueryAreaMapRequest() {}

    public QueryAreaMapRequest(Body body) {
        this.body = body;
    }
}
