/*
 * Innermost level of the by-part request: a part number and a technician id, written as strings
 * under "PartNum" and "TechnicianId". With Gson's default settings, a field left null is omitted
 * rather than written as null.
 */
package com.zenteria.voltasvcare.ByPartRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class Header {

    @SerializedName("PartNum")
    @Expose
    public String partNum;

    @SerializedName("TechnicianId")
    @Expose
    public String technicianId;

    /**
     * No args constructor for use in serialization
     *
     */
    public Header() {
    }

        public Header(String partNum, String technicianId) {
        this.partNum = partNum;
        this.technicianId = technicianId;
    }

    }
