/*
 * Wraps a single UPBGSRDetailUpdate under the key "UPBGSRDetailUpdate", so the JSON holds one
 * object here, not an array.
 */
package com.zenteria.voltasvcare.UpdateSRRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGSRDetailUpdateIO {
    @Expose
    @SerializedName("UPBGSRDetailUpdate")
    public UPBGSRDetailUpdate uPBGSRDetailUpdate;

    public ListOfUPBGSRDetailUpdateIO(){}

    public ListOfUPBGSRDetailUpdateIO(UPBGSRDetailUpdate uPBGSRDetailUpdate) {
        super();
        this.uPBGSRDetailUpdate = uPBGSRDetailUpdate;
    }
}
