/*
 * Holds one UPBGSALESSSDQUERYRestBC record under the key "UPBGSALESSSDQUERYRestBC", written as a
 * JSON object; the no-argument constructor leaves it null.
 */
package com.zenteria.voltasvcare.QueryListOfValues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGSaleSSDQueryRestIO {
    @SerializedName("UPBGSALESSSDQUERYRestBC")
    @Expose
    public UPBGSALESSSDQUERYRestBC uPBGSALESSSDQUERYRestBC;

    public ListOfUPBGSaleSSDQueryRestIO() {
    }

    public ListOfUPBGSaleSSDQueryRestIO(UPBGSALESSSDQUERYRestBC uPBGSALESSSDQUERYRestBC) {
        this.uPBGSALESSSDQUERYRestBC = uPBGSALESSSDQUERYRestBC;
    }
}
