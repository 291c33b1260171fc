/*
 * Innermost request model. It carries only the technician id, sent under the JSON key TechId.
 */
package com.zenteria.voltasvcare.SrRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGMobileSRListBC {

    @SerializedName("TechId")
    @Expose
    public String techId;

    public UPBGMobileSRListBC(String techId) {
        this.techId = techId;
    }
}
