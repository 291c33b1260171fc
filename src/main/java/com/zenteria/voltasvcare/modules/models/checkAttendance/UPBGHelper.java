/*
 * Maps one helper entry with its login and helper id, each read from the JSON key of the same
 * name. The @Expose marks take effect only when Gson is built to handle exposed fields alone.
 */
package com.zenteria.voltasvcare.modules.models.checkAttendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGHelper {

    @SerializedName("sHelperLogin")
    @Expose
    private String sHelperLogin;
    @SerializedName("sHelpId")
    @Expose
    private String sHelpId;

    public String getsHelperLogin() {
        return sHelperLogin;
    }

    public void setsHelperLogin(String sHelperLogin) {
        this.sHelperLogin = sHelperLogin;
    }

    public String getsHelpId() {
        return sHelpId;
    }

    public void setsHelpId(String sHelpId) {
        this.sHelpId = sHelpId;
    }

}
