/*
 * Holds the area query record under the "UPBGAreaQueryRestAPIBC" key, one level between
 * SiebelMessage and the state record.
 */
package com.zenteria.voltasvcare.QueryAreaMapRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGAreaMasterIO {
    @SerializedName("UPBGAreaQueryRestAPIBC")
    @Expose
    public UPBGAreaQueryRestAPIBC uPBGAreaQueryRestAPIBC;

    public ListOfUPBGAreaMasterIO() {}

    public ListOfUPBGAreaMasterIO(UPBGAreaQueryRestAPIBC uPBGAreaQueryRestAPIBC) {
        this.uPBGAreaQueryRestAPIBC = uPBGAreaQueryRestAPIBC;
    }
}
