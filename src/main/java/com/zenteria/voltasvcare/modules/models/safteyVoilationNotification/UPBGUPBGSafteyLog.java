/*
 * Leaf record of the safteyVoilationNotification tree: six strings held by ListOfUPBGSafteyLog.
 * Values are stored as given with no parsing, so number-like values travel as JSON strings.
 */
package com.zenteria.voltasvcare.modules.models.safteyVoilationNotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGUPBGSafteyLog {

    /**
     * This key is "sVisitId", while the leaveForVisit track uses "VisitId" and the attachment uses
     * "visitId". Each class must be fed JSON with its own spelling.
     */
    @SerializedName("sVisitId")
    @Expose
    private String sVisitId;
    @SerializedName("sType")
    @Expose
    private String sType;
    /**
     * sThreshold and sActual are kept as text, so a caller comparing them numerically must parse
     * them first.
     */
    @SerializedName("sThreshold")
    @Expose
    private String sThreshold;
    @SerializedName("sActual")
    @Expose
    private String sActual;
    @SerializedName("sLat")
    @Expose
    private String sLat;
    @SerializedName("sLong")
    @Expose
    private String sLong;

    /**
     * The six parameters share the String type, so a value in the wrong slot compiles and is
     * serialized under the wrong key.
     */
    public UPBGUPBGSafteyLog(String sVisitId, String sType, String sThreshold, String sActual, String sLat, String sLong) {
        this.sVisitId = sVisitId;
        this.sType = sType;
        this.sThreshold = sThreshold;
        this.sActual = sActual;
        this.sLat = sLat;
        this.sLong = sLong;
    }

    public String getsVisitId() {
        return sVisitId;
    }

    public void setsVisitId(String sVisitId) {
        this.sVisitId = sVisitId;
    }

    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    public String getsThreshold() {
        return sThreshold;
    }

    public void setsThreshold(String sThreshold) {
        this.sThreshold = sThreshold;
    }

    public String getsActual() {
        return sActual;
    }

    public void setsActual(String sActual) {
        this.sActual = sActual;
    }

    public String getsLat() {
        return sLat;
    }

    public void setsLat(String sLat) {
        this.sLat = sLat;
    }

    public String getsLong() {
        return sLong;
    }

    public void setsLong(String sLong) {
        this.sLong = sLong;
    }
}
