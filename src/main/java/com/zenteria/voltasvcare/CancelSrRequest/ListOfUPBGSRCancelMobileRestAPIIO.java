/*
 * Holds one UPBGSRCancelMobileRestAPIBC under the key "UPBGSRCancelMobileRestAPIBC", so in JSON it
 * is an object, not an array. It sits between the cancel SiebelMessage and the record carrying "SR
 * Number", the status fields and the list of SMS entries.
 */
package com.zenteria.voltasvcare.CancelSrRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGSRCancelMobileRestAPIIO {

    @SerializedName("UPBGSRCancelMobileRestAPIBC")
    @Expose
    private UPBGSRCancelMobileRestAPIBC uPBGSRCancelMobileRestAPIBC;

    /**
     * No args constructor for use in serialization
     * 
     */
    public ListOfUPBGSRCancelMobileRestAPIIO() {
    }

    public ListOfUPBGSRCancelMobileRestAPIIO(UPBGSRCancelMobileRestAPIBC uPBGSRCancelMobileRestAPIBC) {
        this.uPBGSRCancelMobileRestAPIBC = uPBGSRCancelMobileRestAPIBC;
    }

    /**
     * 
     * @return
     *     The uPBGSRCancelMobileRestAPIBC
     */
    public UPBGSRCancelMobileRestAPIBC getUPBGSRCancelMobileRestAPIBC() {
        // Null when the parsed JSON lacked the "UPBGSRCancelMobileRestAPIBC" key.
        return uPBGSRCancelMobileRestAPIBC;
    }

    /**
     * 
     * @param uPBGSRCancelMobileRestAPIBC
     *     The UPBGSRCancelMobileRestAPIBC
     */
    public void setUPBGSRCancelMobileRestAPIBC(UPBGSRCancelMobileRestAPIBC uPBGSRCancelMobileRestAPIBC) {
        this.uPBGSRCancelMobileRestAPIBC = uPBGSRCancelMobileRestAPIBC;
    }

}
