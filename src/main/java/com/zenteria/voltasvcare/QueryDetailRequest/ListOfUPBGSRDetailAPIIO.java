/*
 * Holds one UPBGAPIDetailSRBC record under the key "UPBGAPIDetailSRBC"; as a plain field, Gson
 * writes it as a JSON object, not an array.
 */
package com.zenteria.voltasvcare.QueryDetailRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGSRDetailAPIIO {
    @SerializedName("UPBGAPIDetailSRBC")
    @Expose
    public UPBGAPIDetailSRBC uPBGAPIDetailSRBC;

    public ListOfUPBGSRDetailAPIIO(UPBGAPIDetailSRBC uPBGAPIDetailSRBC) {
        this.uPBGAPIDetailSRBC = uPBGAPIDetailSRBC;
    }
}
