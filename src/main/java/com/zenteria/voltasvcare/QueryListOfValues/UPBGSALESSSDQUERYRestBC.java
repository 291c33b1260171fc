/*
 * Query criteria with a "Type" value and an optional "searchspec" string; the constructors set
 * neither, only the type, or both.
 */
package com.zenteria.voltasvcare.QueryListOfValues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGSALESSSDQUERYRestBC {
    @SerializedName("Type")
    @Expose
    public String type;
    @SerializedName("searchspec")
    @Expose
    public String searchSpec;

    public UPBGSALESSSDQUERYRestBC() {
    }

    public UPBGSALESSSDQUERYRestBC(String type) {
        this.type = type;
    }

    /**
     * Parameter order is type, then searchSpec.
     */
    public UPBGSALESSSDQUERYRestBC(String type, String searchSpec) {
        this.type = type;
        this.searchSpec = searchSpec;
    }
}
