/*
 * Wraps one UPBGTechnicianProductBC under "UPBG Technician Product BC"; SiebelMessage places this
 * wrapper under "ListOfUPBGAttachmentAPIIO".
 */
package com.zenteria.voltasvcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGTechnicianProductIO {

    /**
     * The key contains spaces, so any change here alters the exact JSON name that is sent or
     * expected.
     */
    @SerializedName("UPBG Technician Product BC")
    @Expose
    private UPBGTechnicianProductBC uPBGTechnicianProductBC;

    public ListOfUPBGTechnicianProductIO(UPBGTechnicianProductBC uPBGTechnicianProductBC) {
        this.uPBGTechnicianProductBC = uPBGTechnicianProductBC;
    }

    public UPBGTechnicianProductBC getUPBGTechnicianProductBC() {
        return uPBGTechnicianProductBC;
    }

    public void setUPBGTechnicianProductBC(UPBGTechnicianProductBC uPBGTechnicianProductBC) {
        this.uPBGTechnicianProductBC = uPBGTechnicianProductBC;
    }


}
