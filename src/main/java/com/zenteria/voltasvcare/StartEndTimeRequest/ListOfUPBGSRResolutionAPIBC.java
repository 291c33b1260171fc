/*
 * Wraps the resolution records that a visit detail sends under the key
 * ListOfUPBGSRResolutionAPIBC.
 */
package com.zenteria.voltasvcare.StartEndTimeRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListOfUPBGSRResolutionAPIBC {

    @SerializedName("UPBGSRResolutionAPIBC")
    @Expose
    public List<UPBGSRResolutionAPIBC> uPBGSRResolutionAPIBC = null;

    public ListOfUPBGSRResolutionAPIBC() {
    }

    public ListOfUPBGSRResolutionAPIBC(List<UPBGSRResolutionAPIBC> uPBGSRResolutionAPIBC) {
        this.uPBGSRResolutionAPIBC = uPBGSRResolutionAPIBC;
    }

}
