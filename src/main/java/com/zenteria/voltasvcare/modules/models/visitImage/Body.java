/*
 * Outermost object of the visitImage JSON tree. Unlike the other two Body classes, it has no
 * SiebelMessage layer and places ListOfUPBGSRVisitSafteyTrackAttachment directly under the
 * top-level key of that name.
 */
package com.zenteria.voltasvcare.modules.models.visitImage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {
    @SerializedName("ListOfUPBGSRVisitSafteyTrackAttachment")
    @Expose
    private ListOfUPBGSRVisitSafteyTrackAttachment listOfUPBGSRVisitSafteyTrackAttachment;

    /**
     * The parameter is spelled like its type. In the assignment the simple name resolves to the
     * parameter, so the field receives the argument.
     */
    public Body(ListOfUPBGSRVisitSafteyTrackAttachment ListOfUPBGSRVisitSafteyTrackAttachment) {
        this.listOfUPBGSRVisitSafteyTrackAttachment = ListOfUPBGSRVisitSafteyTrackAttachment;
    }

    public ListOfUPBGSRVisitSafteyTrackAttachment getListOfUPBGSRVisitSafteyTrackAttachment() {
        return listOfUPBGSRVisitSafteyTrackAttachment;
    }

    public void setListOfUPBGSRVisitSafteyTrackAttachment(ListOfUPBGSRVisitSafteyTrackAttachment listOfUPBGSRVisitSafteyTrackAttachment) {
        this.listOfUPBGSRVisitSafteyTrackAttachment = listOfUPBGSRVisitSafteyTrackAttachment;
    }
}
