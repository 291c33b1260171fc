/*
 * Holds one UPBGSRVisitSafteyTrack under the key "UPBGSRVisitSafteyTrack". Despite the ListOf
 * name, that JSON value is a single object, not an array.
 */
package com.zenteria.voltasvcare.modules.models.leaveForVisit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGSRVisitSafteyTrackIO {

    @SerializedName("UPBGSRVisitSafteyTrack")
    @Expose
    private UPBGSRVisitSafteyTrack uPBGSRVisitSafteyTrack;

    /**
     * The record is stored by reference, so later changes made through its setters appear when
     * this wrapper is serialized.
     */
    public ListOfUPBGSRVisitSafteyTrackIO(UPBGSRVisitSafteyTrack uPBGSRVisitSafteyTrack) {
        this.uPBGSRVisitSafteyTrack = uPBGSRVisitSafteyTrack;
    }

    public UPBGSRVisitSafteyTrack getUPBGSRVisitSafteyTrack() {
        return uPBGSRVisitSafteyTrack;
    }

    public void setUPBGSRVisitSafteyTrack(UPBGSRVisitSafteyTrack uPBGSRVisitSafteyTrack) {
        this.uPBGSRVisitSafteyTrack = uPBGSRVisitSafteyTrack;
    }

}
