/*
 * Middle layer of the technician query, holding one UPBGTechnicianAuthorizationBC.
 */
package com.zenteria.voltasvcare.QueryTechnicianRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGTechnicianAuthorizationRequestIO {

    /**
     * The key contains spaces and must match exactly; the reply's SiebelMessage uses the same key.
     */
    @SerializedName(value = "UPBG Technician Authorization BC")
    @Expose
    public UPBGTechnicianAuthorizationBC uPBGTechnicianAuthorizationBC;

    public ListOfUPBGTechnicianAuthorizationRequestIO(UPBGTechnicianAuthorizationBC uPBGTechnicianAuthorizationBC) {
        this.uPBGTechnicianAuthorizationBC = uPBGTechnicianAuthorizationBC;
    }

}
