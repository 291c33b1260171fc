/*
 * Top-level detail request whose Body Gson writes under the lowercase key "body", giving
 * {"body":{"SiebelMessage":...}}.
 */
package com.zenteria.voltasvcare.QueryDetailRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuerySRListDetailRequest {
    @SerializedName("body")
    @Expose
    public Body body;

    public QuerySRListDetailRequest(Body body) {
        this.body = body;
    }
}
