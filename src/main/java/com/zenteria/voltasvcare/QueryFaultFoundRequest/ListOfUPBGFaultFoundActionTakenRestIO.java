/*
 * Holds one UPBGFaultFoundActionTakenRestAPIBC under the key of the same name, written as a JSON
 * object rather than an array.
 */
package com.zenteria.voltasvcare.QueryFaultFoundRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGFaultFoundActionTakenRestIO {
    @SerializedName("UPBGFaultFoundActionTakenRestAPIBC")
    @Expose
    public UPBGFaultFoundActionTakenRestAPIBC uPBGFaultFoundActionTakenRestAPIBC;

    /**
     * Leaves the record null; Gson by default then omits its key.
     */
    public ListOfUPBGFaultFoundActionTakenRestIO() {
    }

    public ListOfUPBGFaultFoundActionTakenRestIO(UPBGFaultFoundActionTakenRestAPIBC uPBGFaultFoundActionTakenRestAPIBC) {
        this.uPBGFaultFoundActionTakenRestAPIBC = uPBGFaultFoundActionTakenRestAPIBC;
    }
}
