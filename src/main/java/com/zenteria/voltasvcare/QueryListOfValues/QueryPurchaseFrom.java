/*
 * Top-level list-of-values query; Gson writes its Body under "body", and the no-argument
 * constructor leaves body null.
 */
package com.zenteria.voltasvcare.QueryListOfValues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryPurchaseFrom {
    @SerializedName("body")
    @Expose
    public Body body;

    public QueryPurchaseFrom() {
    }

    public QueryPurchaseFrom(Body body) {
        this.body = body;
    }
}
