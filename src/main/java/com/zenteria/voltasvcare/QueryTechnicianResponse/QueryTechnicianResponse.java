/*
 * Root of the technician reply, read with "SiebelMessage" at the top and no "body" layer.
 */
package com.zenteria.voltasvcare.QueryTechnicianResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryTechnicianResponse {

    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;

}
