/*
 * Top of the technician query, writing its Body under the lowercase key "body".
 */
package com.zenteria.voltasvcare.QueryTechnicianRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryTechnicianRequest {

    @SerializedName("body")
    @Expose
    public Body body;

    public QueryTechnicianRequest(Body body) {
        this.body = body;
    }

}
