package com.zenteria.voltasvcare.QueryWarrantyRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Innermost object of the warranty query; its only field is written under the key "Id".
 */
public class UPBGSRWarrantyAPIBC {
    @Expose
    @SerializedName("Id")
    public String id;

    public UPBGSRWarrantyAPIBC() {
    }

    public UPBGSRWarrantyAPIBC(String id) {
        this.id = id;
    }
}
