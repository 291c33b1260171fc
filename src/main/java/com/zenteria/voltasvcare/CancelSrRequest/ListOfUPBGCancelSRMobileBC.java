/*
 * Wraps the JSON array under the key "UPBG Cancel SR Mobile BC", whose elements Gson maps to
 * UPBGCancelSRMobileBC entries holding "Id", "SA Phone" and "SMS Message".
 */
package com.zenteria.voltasvcare.CancelSrRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListOfUPBGCancelSRMobileBC {

    @SerializedName("UPBG Cancel SR Mobile BC")
    @Expose
    private List<UPBGCancelSRMobileBC> uPBGCancelSRMobileBC = null;

    /**
     * No args constructor for use in serialization
     * 
     */
    public ListOfUPBGCancelSRMobileBC() {
    }

    public ListOfUPBGCancelSRMobileBC(List<UPBGCancelSRMobileBC> uPBGCancelSRMobileBC) {
        this.uPBGCancelSRMobileBC = uPBGCancelSRMobileBC;
    }

    /**
     * 
     * @return
     *     The uPBGCancelSRMobileBC
     */
    public List<UPBGCancelSRMobileBC> getUPBGCancelSRMobileBC() {
        // Returns the stored list itself, the same reference the constructor or setter received,
        // so caller edits change this object; it is null unless set or parsed.
        return uPBGCancelSRMobileBC;
    }

    /**
     * 
     * @param uPBGCancelSRMobileBC
     *     The UPBG Cancel SR Mobile BC
     */
    public void setUPBGCancelSRMobileBC(List<UPBGCancelSRMobileBC> uPBGCancelSRMobileBC) {
        this.uPBGCancelSRMobileBC = uPBGCancelSRMobileBC;
    }

}
