/*
 * Holds one Header object, not an array, so the "ListOfUPBGMobilePartRestApiIO" key serializes as
 * a JSON object wrapping "Header".
 */
package com.zenteria.voltasvcare.BySerialRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGMobilePartRestApiIO {

    @SerializedName("Header")
    @Expose
    public Header header;

    /**
     * No args constructor for use in serialization
     * 
     */
    public ListOfUPBGMobilePartRestApiIO() {
    }

    public ListOfUPBGMobilePartRestApiIO(Header header) {
        this.header = header;
    }

}
