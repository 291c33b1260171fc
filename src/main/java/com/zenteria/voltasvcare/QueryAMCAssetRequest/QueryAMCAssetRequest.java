/*
 * Top-level Gson payload with a single "body" key that nests Body, SiebelMessage, the list wrapper
 * and the agreement record.
 */
package com.zenteria.voltasvcare.QueryAMCAssetRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryAMCAssetRequest {
    @SerializedName("body")
    @Expose
    public Body body;

    public QueryAMCAssetRequest() {}

    public QueryAMCAssetRequest(Body body) {
        this.body = body;
    }
}
