/*
 * Wraps a single visit detail record. It forms the level between the update SiebelMessage and the
 * visit fields.
 */
package com.zenteria.voltasvcare.StartEndTimeRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGVisitResolutionUpdateIO {

    @SerializedName("UPBGSRVisitDetailAPIBC")
    @Expose
    public UPBGSRVisitDetailAPIBC uPBGSRVisitDetailAPIBC;

    public ListOfUPBGVisitResolutionUpdateIO() {
    }

    public ListOfUPBGVisitResolutionUpdateIO(UPBGSRVisitDetailAPIBC uPBGSRVisitDetailAPIBC) {
        this.uPBGSRVisitDetailAPIBC = uPBGSRVisitDetailAPIBC;
    }

}
