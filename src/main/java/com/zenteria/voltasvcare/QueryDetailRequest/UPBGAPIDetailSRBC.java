/*
 * Innermost record of the detail request, carrying the SR number that Gson writes under the key
 * "SRNUM".
 */
package com.zenteria.voltasvcare.QueryDetailRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGAPIDetailSRBC {
    @SerializedName("SRNUM")
    @Expose
    public String sRNUM;

    public UPBGAPIDetailSRBC(String sRNUM) {
        this.sRNUM = sRNUM;
    }
}
