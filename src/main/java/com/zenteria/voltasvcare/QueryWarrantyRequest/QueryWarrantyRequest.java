/*
 * Top of the warranty query, giving the JSON shape {"body":{"SiebelMessage":{...}}}.
 */
package com.zenteria.voltasvcare.QueryWarrantyRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryWarrantyRequest {
    @Expose
    @SerializedName("body")
    public Body body;

    /**
     * Builds an empty request whose body is null until it is set.
     */
    public QueryWarrantyRequest() {
    }

    public QueryWarrantyRequest(Body body) {
        this.body = body;
    }
}
