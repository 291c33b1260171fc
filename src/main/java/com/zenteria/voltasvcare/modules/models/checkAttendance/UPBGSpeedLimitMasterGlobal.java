/*
 * Maps one global speed-limit rule: a transport value, start and end times kept as raw strings,
 * and a numeric limit. Nothing here parses or compares the times, so their format is whatever the
 * JSON carries.
 */
package com.zenteria.voltasvcare.modules.models.checkAttendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGSpeedLimitMasterGlobal {

    @SerializedName("sTransport")
    @Expose
    private String sTransport;
    @SerializedName("sStartTime")
    @Expose
    private String sStartTime;
    @SerializedName("sEndTime")
    @Expose
    private String sEndTime;
    /**
     * Boxed Integer, so a missing nSpeedLimit key reads as null rather than zero, and unboxing it
     * without a check throws NullPointerException.
     */
    @SerializedName("nSpeedLimit")
    @Expose
    private Integer nSpeedLimit;

    public String getsTransport() {
        return sTransport;
    }

    public void setsTransport(String sTransport) {
        this.sTransport = sTransport;
    }

    public String getsStartTime() {
        return sStartTime;
    }

    public void setsStartTime(String sStartTime) {
        this.sStartTime = sStartTime;
    }

    public String getsEndTime() {
        return sEndTime;
    }

    public void setsEndTime(String sEndTime) {
        this.sEndTime = sEndTime;
    }

    public Integer getnSpeedLimit() {
        return nSpeedLimit;
    }

    public void setnSpeedLimit(Integer nSpeedLimit) {
        this.nSpeedLimit = nSpeedLimit;
    }

}
