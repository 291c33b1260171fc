/*
 * Wraps one UPBGUPBGSafteyLog record under the key "UPBGUPBGSafteyLog". The value is a single
 * object rather than an array, even though the class name starts with ListOf.
 */
package com.zenteria.voltasvcare.modules.models.safteyVoilationNotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGSafteyLog {

    @SerializedName("UPBGUPBGSafteyLog")
    @Expose
    private UPBGUPBGSafteyLog uPBGUPBGSafteyLog;

    public ListOfUPBGSafteyLog(UPBGUPBGSafteyLog uPBGUPBGSafteyLog){
        this.uPBGUPBGSafteyLog = uPBGUPBGSafteyLog;
    }

    public UPBGUPBGSafteyLog getUPBGUPBGSafteyLog() {
        return uPBGUPBGSafteyLog;
    }

    public void setUPBGUPBGSafteyLog(UPBGUPBGSafteyLog uPBGUPBGSafteyLog) {
        this.uPBGUPBGSafteyLog = uPBGUPBGSafteyLog;
    }

}
