/*
 * Holds the three strings sent under "Header" in the by-serial request: "Serial", "TechnicianId"
 * and "Category".
 */
package com.zenteria.voltasvcare.BySerialRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Header {

    @SerializedName("Serial")
    @Expose
    public String serial;
    @SerializedName("TechnicianId")
    @Expose
    public String technicianId;
    @SerializedName("Category")
    @Expose
    public String category;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Header() {
    }

    /**
     * Arguments follow the JSON key order, and any left null is dropped from Gson output unless
     * the Gson instance serializes nulls.
     */
    public Header(String serial, String technicianId, String category) {
        super();
        this.serial = serial;
        this.technicianId = technicianId;
        this.category = category;
    }

}
