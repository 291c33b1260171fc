/*
 * Holds one public string that Gson writes and reads under the JSON key "SRID".
 */
package com.zenteria.voltasvcare.accountAMC;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {

    @SerializedName("SRID")
    @Expose
    public String srId;

    public Body(String srId){
        this.srId = srId;
    }
}
