package com.zenteria.voltasvcare.modules.models.leaveForVisit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root of the leave-for-visit request. Its JSON holds a lowercase "body" key.
 */
public class LeaveForVisit {

    @SerializedName("body")
    @Expose
    private Body body;

    public LeaveForVisit() {
    }

    public void setBody(Body body) {
        this.body = body;
    }
}
