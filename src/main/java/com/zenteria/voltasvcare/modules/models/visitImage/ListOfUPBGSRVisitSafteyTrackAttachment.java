/*
 * Holds the attachment records as a List under "UPBGSRVisitSafteyTrackAttachment", so Gson writes
 * a JSON array here. This differs from the single-object ListOf wrappers of the other two trees.
 */
package com.zenteria.voltasvcare.modules.models.visitImage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListOfUPBGSRVisitSafteyTrackAttachment {

    @SerializedName("UPBGSRVisitSafteyTrackAttachment")
    @Expose
    private List<UPBGSRVisitSafteyTrackAttachment> uPBGSRVisitSafteyTrackAttachment = null;

    /**
     * The caller's list is kept by reference, so later additions, including ones made through the
     * getter, change what is serialized. A null argument replaces the initializer with null,
     * leaving the field null.
     */
    public ListOfUPBGSRVisitSafteyTrackAttachment(List<UPBGSRVisitSafteyTrackAttachment> UPBGSRVisitSafteyTrackAttachment) {
        this.uPBGSRVisitSafteyTrackAttachment = UPBGSRVisitSafteyTrackAttachment;
    }

    public List<UPBGSRVisitSafteyTrackAttachment> getUPBGSRVisitSafteyTrackAttachment() {
        return uPBGSRVisitSafteyTrackAttachment;
    }

    public void setUPBGSRVisitSafteyTrackAttachment(List<UPBGSRVisitSafteyTrackAttachment> uPBGSRVisitSafteyTrackAttachment) {
        this.uPBGSRVisitSafteyTrackAttachment = uPBGSRVisitSafteyTrackAttachment;
    }

}
