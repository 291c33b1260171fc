/*
 * Holds one UPBGPMScheduleLineItemsRestAPIBC under the key of the same name, so Gson writes a
 * single JSON object, not an array.
 */
package com.zenteria.voltasvcare.QueryPMSchedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGPMScheduleLineItemsRestAPIIO {
    @SerializedName("UPBGPMScheduleLineItemsRestAPIBC")
    @Expose
    public UPBGPMScheduleLineItemsRestAPIBC uPBGPMScheduleLineItemsRestAPIBC;

    /**
     * Leaves the record null for later direct assignment.
     */
    public ListOfUPBGPMScheduleLineItemsRestAPIIO() {
    }

    public ListOfUPBGPMScheduleLineItemsRestAPIIO(UPBGPMScheduleLineItemsRestAPIBC uPBGPMScheduleLineItemsRestAPIBC) {
        this.uPBGPMScheduleLineItemsRestAPIBC = uPBGPMScheduleLineItemsRestAPIBC;
    }
}
