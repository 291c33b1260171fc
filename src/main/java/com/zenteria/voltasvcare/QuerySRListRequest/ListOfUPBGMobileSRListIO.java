/*
 * Middle layer of the SR list request: one UPBGMobileSRListBC under the key "UPBGMobileSRListBC".
 */
package com.zenteria.voltasvcare.QuerySRListRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGMobileSRListIO {

    @SerializedName("UPBGMobileSRListBC")
    @Expose
    public UPBGMobileSRListBC uPBGMobileSRListBC;

    /**
     * Leaves the inner object null, so Gson by default omits the key.
     */
    public ListOfUPBGMobileSRListIO() {
    }

    public ListOfUPBGMobileSRListIO(UPBGMobileSRListBC uPBGMobileSRListBC) {
        this.uPBGMobileSRListBC = uPBGMobileSRListBC;
    }

}
