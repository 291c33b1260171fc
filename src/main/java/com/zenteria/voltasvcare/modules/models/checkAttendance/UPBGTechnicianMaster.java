/*
 * Maps one technician master record from a Siebel response. The record combines identity and login
 * fields, idle-time and distance thresholds, two track-details strings, attendance and log-off
 * fields, transport settings, and three nested lists of helpers and speed-limit rules. Gson fills
 * every field from the JSON key named in its @SerializedName, so keys that do not appear leave the
 * field null. The three list fields go through AlwaysListTypeAdapterFactory. The getters return
 * the stored objects without copying, so changes made through them affect this record.
 */
package com.zenteria.voltasvcare.modules.models.checkAttendance;

import com.zenteria.voltasvcare.modules.utils.AlwaysListTypeAdapterFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UPBGTechnicianMaster {
    @SerializedName("sLogin")
    @Expose
    private String sLogin;

    /**
     * Integer rather than int, so an absent nIdleTimeMaster key reads as null; code that unboxes
     * it must check first.
     */
    @SerializedName("nIdleTimeMaster")
    @Expose
    private Integer nIdleTimeMaster;
    @SerializedName("nDistanceThreshold")
    @Expose
    private Integer nDistanceThreshold;
    /**
     * sTechId and the key Tech Id below are distinct JSON keys with separate fields. A response
     * may fill one, both or neither, and nothing here copies one into the other.
     */
    @SerializedName("sTechId")
    @Expose
    private String sTechId;
    @SerializedName("sTrackVisitDetails")
    @Expose
    private String sTrackVisitDetails;
    @SerializedName("sTrackAttendanceDetails")
    @Expose
    private String sTrackAttendanceDetails;
    /**
     * Gson matches this key literally, space included, so Tech Id and TechId count as different
     * keys.
     */
    @SerializedName("Tech Id")
    @Expose
    private String techId;
    @SerializedName("Tech Present")
    @Expose
    private String techPresent;
    /**
     * Attendance Date is kept as the raw response string, and no date parsing happens in this
     * class.
     */
    @SerializedName("Attendance Date")
    @Expose
    private String attendanceDate;
    /**
     * This helper id and login are single flat values, separate from the UPBGHelper list below,
     * whose entries carry their own sHelperLogin and sHelpId.
     */
    @SerializedName("sHelperId")
    @Expose
    private String sHelperId;
    @SerializedName("sHelperLogin")
    @Expose
    private String sHelperLogin;
    @SerializedName("sTransportMode")
    @Expose
    private String sTransportMode;
    @SerializedName("sTransportType")
    @Expose
    private String sTransportType;
    /**
     * Both sLogoff and LogoffTime are kept as unparsed strings.
     */
    @SerializedName("sLogoff")
    @Expose
    private String sLogoff;
    @SerializedName("LogoffTime")
    @Expose
    private String logoffTime;
    /**
     * The explicit null matches what Gson leaves when the UPBGHelper key is missing; the adapter
     * factory decides how a value that is present becomes the list.
     */
    @SerializedName("UPBGHelper")
    @JsonAdapter(AlwaysListTypeAdapterFactory.class)
    @Expose
    private List<UPBGHelper> uPBGHelper = null;
    @JsonAdapter(AlwaysListTypeAdapterFactory.class)
    @SerializedName("UPBGSpeedLimitMasterGlobal")
    @Expose
    private List<UPBGSpeedLimitMasterGlobal> uPBGSpeedLimitMasterGlobal = null;
    /**
     * This field has no explicit null initialiser, unlike the two lists above, but a missing key
     * still leaves it null, and annotation order has no effect.
     */
    @SerializedName("UPBGSpeedLimitMasterOrg")
    @Expose
    @JsonAdapter(AlwaysListTypeAdapterFactory.class)
    private List<UPBGSpeedLimitMasterOrg> uPBGSpeedLimitMasterOrg;


    public String getsLogin() {
        return sLogin;
    }

    public void setsLogin(String sLogin) {
        this.sLogin = sLogin;
    }

    public Integer getnIdleTimeMaster() {
        return nIdleTimeMaster;
    }

    public void setnIdleTimeMaster(Integer nIdleTimeMaster) {
        this.nIdleTimeMaster = nIdleTimeMaster;
    }

    public Integer getnDistanceThreshold() {
        return nDistanceThreshold;
    }

    public void setnDistanceThreshold(Integer nDistanceThreshold) {
        this.nDistanceThreshold = nDistanceThreshold;
    }

    public String getsTechId() {
        return sTechId;
    }

    public void setsTechId(String sTechId) {
        this.sTechId = sTechId;
    }

    public String getsTrackVisitDetails() {
        return sTrackVisitDetails;
    }

    public void setsTrackVisitDetails(String sTrackVisitDetails) {
        this.sTrackVisitDetails = sTrackVisitDetails;
    }

    public String getsTrackAttendanceDetails() {
        return sTrackAttendanceDetails;
    }

    public void setsTrackAttendanceDetails(String sTrackAttendanceDetails) {
        this.sTrackAttendanceDetails = sTrackAttendanceDetails;
    }

    public String getTechId() {
        return techId;
    }

    public void setTechId(String techId) {
        this.techId = techId;
    }

    public String getTechPresent() {
        return techPresent;
    }

    public void setTechPresent(String techPresent) {
        this.techPresent = techPresent;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public String getsHelperId() {
        return sHelperId;
    }

    public void setsHelperId(String sHelperId) {
        this.sHelperId = sHelperId;
    }

    public String getsHelperLogin() {
        return sHelperLogin;
    }

    public void setsHelperLogin(String sHelperLogin) {
        this.sHelperLogin = sHelperLogin;
    }

    public String getsTransportMode() {
        return sTransportMode;
    }

    public void setsTransportMode(String sTransportMode) {
        this.sTransportMode = sTransportMode;
    }

    public String getsTransportType() {
        return sTransportType;
    }

    public void setsTransportType(String sTransportType) {
        this.sTransportType = sTransportType;
    }

    public String getsLogoff() {
        return sLogoff;
    }

    public void setsLogoff(String sLogoff) {
        this.sLogoff = sLogoff;
    }

    public String getLogoffTime() {
        return logoffTime;
    }

    public void setLogoffTime(String logoffTime) {
        this.logoffTime = logoffTime;
    }

    /**
     * Returns the live list, so callers that add or remove helpers change this record.
     */
    public List<UPBGHelper> getUPBGHelper() {
        return uPBGHelper;
    }

    public void setUPBGHelper(List<UPBGHelper> uPBGHelper) {
        this.uPBGHelper = uPBGHelper;
    }

    public List<UPBGSpeedLimitMasterGlobal> getUPBGSpeedLimitMasterGlobal() {
        return uPBGSpeedLimitMasterGlobal;
    }

    public void setUPBGSpeedLimitMasterGlobal(List<UPBGSpeedLimitMasterGlobal> uPBGSpeedLimitMasterGlobal) {
        this.uPBGSpeedLimitMasterGlobal = uPBGSpeedLimitMasterGlobal;
    }

    public List<UPBGSpeedLimitMasterOrg> getUPBGSpeedLimitMasterOrg() {
        return uPBGSpeedLimitMasterOrg;
    }

    public void setUPBGSpeedLimitMasterOrg(List<UPBGSpeedLimitMasterOrg> uPBGSpeedLimitMasterOrg) {
        this.uPBGSpeedLimitMasterOrg = uPBGSpeedLimitMasterOrg;
    }
}
