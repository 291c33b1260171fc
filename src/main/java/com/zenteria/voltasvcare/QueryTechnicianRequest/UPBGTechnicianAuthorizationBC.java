/*
 * Credentials sent in a technician query: a login name and a security answer.
 */
package com.zenteria.voltasvcare.QueryTechnicianRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGTechnicianAuthorizationBC {

    /**
     * Both keys contain spaces, "Login Name" and "Security Answer", and must be copied exactly.
     */
    @SerializedName(value = "Login Name")
    @Expose
    public String loginName;
    @SerializedName(value = "Security Answer")
    @Expose
    public String securityAnswer;

    public UPBGTechnicianAuthorizationBC(String loginName, String securityAnswer) {
        this.loginName = loginName;
        this.securityAnswer = securityAnswer;
    }

}
