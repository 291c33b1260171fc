package com.zenteria.voltasvcare.ActivationSmsRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {

    @SerializedName("SRId")
    @Expose
    private String sRId;
    @SerializedName("ActKey")
    @Expose
    private String actKey;
    @SerializedName("PhoneNo")
    @Expose
    private String phoneNo;

    /**
     * No args constructor for use in serialization
     */
    public Body() {
    }

    /**
     * Parameter order is service request id, activation key, phone number.
     */
    public Body(String sRId, String actKey, String phoneNo) {
        this.sRId = sRId;
        this.actKey = actKey;
        this.phoneNo = phoneNo;
    }

    /**
     * @return The sRId
     */
    public String getSRId() {
        return sRId;
    }

    /**
     * @param sRId The SRId
     */
    public void setSRId(String sRId) {
        this.sRId = sRId;
    }

    /**
     * @return The actKey
     */
    public String getActKey() {
        return actKey;
    }

    /**
     * @param actKey The ActKey
     */
    public void setActKey(String actKey) {
        this.actKey = actKey;
    }

    /**
     * @return The phoneNo
     */
    public String getPhoneNo() {
        return phoneNo;
    }

    /**
     * @param phoneNo The PhoneNo
     */
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

}
