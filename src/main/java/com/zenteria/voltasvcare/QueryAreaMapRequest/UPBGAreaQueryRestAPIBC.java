/*
 * Innermost record of the area request, sending a single state string under the "State" key.
 */
package com.zenteria.voltasvcare.QueryAreaMapRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGAreaQueryRestAPIBC {
    @SerializedName("State")
    @Expose
    public String state;

    public UPBGAreaQueryRestAPIBC() {}

    public UPBGAreaQueryRestAPIBC(String state) {
        this.state = state;
    }
}
