/*
 * Resolution record of one visit, filled by Gson from the object under "UPBGSRResolutionAPIBC" in
 * a visit entry. Its three string fields take the exact keys shown and keep the reply's text
 * unchanged, and an absent key leaves its field null.
 */
package com.zenteria.voltasvcare.QueryDetailReponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGSRResolutionAPIBC {

    @SerializedName("ActionTaken")
    @Expose
    private String actionTaken;
    @SerializedName("FaultFound")
    @Expose
    private String faultFound;
    @SerializedName("FaultGroup")
    @Expose
    private String faultGroup;

    public String getActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(String actionTaken) {
        this.actionTaken = actionTaken;
    }

    public String getFaultFound() {
        return faultFound;
    }

    public void setFaultFound(String faultFound) {
        this.faultFound = faultFound;
    }

    public String getFaultGroup() {
        return faultGroup;
    }

    public void setFaultGroup(String faultGroup) {
        this.faultGroup = faultGroup;
    }

}
