/*
 * Wraps one accountAMC Body under the JSON key "body", so Gson nests its SRID inside that object.
 */
package com.zenteria.voltasvcare.accountAMC;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountAMCRequest {
    public AccountAMCRequest(Body body){
        this.body = body;
    }
    @SerializedName("body")
    @Expose
    Body body;

}
