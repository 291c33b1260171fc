/*
 * Top-level PM schedule request; Gson nests its Body under "body", and the no-argument constructor
 * leaves body null.
 */
package com.zenteria.voltasvcare.QueryPMSchedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryPMScheduleRequest {
    @SerializedName("body")
    @Expose
    public Body body;

    public QueryPMScheduleRequest() {
    }

    public QueryPMScheduleRequest(Body body) {
        this.body = body;
    }
}
