/*
 * Middle layer of the warranty query, holding one UPBGSRWarrantyAPIBC under the key
 * "UPBGSRWarrantyAPIBC".
 */
package com.zenteria.voltasvcare.QueryWarrantyRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGSRWarrantyAPIIO {
    @Expose
    @SerializedName("UPBGSRWarrantyAPIBC")
    public UPBGSRWarrantyAPIBC uPBGSRWarrantyAPIBC;

    /**
     * Empty form, leaving the inner object null for later assignment.
     */
    public ListOfUPBGSRWarrantyAPIIO() {
    }

    public ListOfUPBGSRWarrantyAPIIO(UPBGSRWarrantyAPIBC uPBGSRWarrantyAPIBC) {
        this.uPBGSRWarrantyAPIBC = uPBGSRWarrantyAPIBC;
    }
}
