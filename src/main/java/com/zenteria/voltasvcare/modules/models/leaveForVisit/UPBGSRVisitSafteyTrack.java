/*
 * Leaf record of the leaveForVisit tree: five strings placed inside
 * ListOfUPBGSRVisitSafteyTrackIO. Values are stored exactly as passed, with no parsing or
 * validation here.
 */
package com.zenteria.voltasvcare.modules.models.leaveForVisit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGSRVisitSafteyTrack {

    /**
     * Only this key is capitalized. The other four start with a lowercase s, and "sTransportTYpe"
     * keeps its mixed case. Gson matches keys case-sensitively, so JSON read back must use these
     * exact spellings.
     */
    @SerializedName("VisitId")
    @Expose
    private String visitId;
    @SerializedName("sLeaveforVisit")
    @Expose
    private String sLeaveforVisit;
    @SerializedName("sHelperId")
    @Expose
    private String sHelperId;
    @SerializedName("sTransportMode")
    @Expose
    private String sTransportMode;
    @SerializedName("sTransportTYpe")
    @Expose
    private String sTransportTYpe;

    /**
     * All five parameters are Strings, so an argument in the wrong slot compiles silently and is
     * serialized under the wrong key.
     */
    public UPBGSRVisitSafteyTrack(String visitId, String sLeaveforVisit, String sHelperId, String sTransportMode, String sTransportTYpe) {
        this.visitId = visitId;
        this.sLeaveforVisit = sLeaveforVisit;
        this.sHelperId = sHelperId;
        this.sTransportMode = sTransportMode;
        this.sTransportTYpe = sTransportTYpe;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    /**
     * Gson reads the fields directly, so these accessor names have no effect on the JSON keys.
     */
    public String getsLeaveforVisit() {
        return sLeaveforVisit;
    }

    public void setsLeaveforVisit(String sLeaveforVisit) {
        this.sLeaveforVisit = sLeaveforVisit;
    }

    public String getsHelperId() {
        return sHelperId;
    }

    public void setsHelperId(String sHelperId) {
        this.sHelperId = sHelperId;
    }

    public String getsTransportMode() {
        return sTransportMode;
    }

    public void setsTransportMode(String sTransportMode) {
        this.sTransportMode = sTransportMode;
    }

    public String getsTransportTYpe() {
        return sTransportTYpe;
    }

    public void setsTransportTYpe(String sTransportTYpe) {
        this.sTransportTYpe = sTransportTYpe;
    }
}
