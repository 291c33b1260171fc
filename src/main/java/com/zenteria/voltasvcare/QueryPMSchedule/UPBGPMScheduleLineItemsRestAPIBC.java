/*
 * Query criteria for PM schedule line items, holding only a warranty account id written under the
 * key "Warranty Account Id", which contains spaces.
 */
package com.zenteria.voltasvcare.QueryPMSchedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGPMScheduleLineItemsRestAPIBC {
    @SerializedName("Warranty Account Id")
    @Expose
    public String warrantyAccountId;

    public UPBGPMScheduleLineItemsRestAPIBC() {
    }

    public UPBGPMScheduleLineItemsRestAPIBC(String warrantyAccountId) {
        this.warrantyAccountId = warrantyAccountId;
    }
}
