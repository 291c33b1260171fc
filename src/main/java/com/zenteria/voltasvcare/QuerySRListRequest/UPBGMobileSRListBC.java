/*
 * Innermost object of the SR list request; its only field is written under the key "TechId".
 */
package com.zenteria.voltasvcare.QuerySRListRequest;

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
