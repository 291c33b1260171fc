/*
 * Gson model that wraps one UPBGMobileSRListBC inside the request SiebelMessage. It sits between
 * the message headers and the technician id.
 */
package com.zenteria.voltasvcare.SrRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGMobileSRListIO {
    /**
     * A single object, not an array, while the response SiebelMessage reads a list under the same
     * key.
     */
    @SerializedName("UPBGMobileSRListBC")
    @Expose
    public UPBGMobileSRListBC uPBGMobileSRListBC;

    public ListOfUPBGMobileSRListIO(UPBGMobileSRListBC uPBGMobileSRListBC) {
        this.uPBGMobileSRListBC = uPBGMobileSRListBC;
    }
}
