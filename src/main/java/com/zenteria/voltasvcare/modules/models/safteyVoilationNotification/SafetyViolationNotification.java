package com.zenteria.voltasvcare.modules.models.safteyVoilationNotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root of the safety violation request. Its JSON holds a lowercase "body" key.
 */
public class SafetyViolationNotification {

    @SerializedName("body")
    @Expose
    private Body body;

    public SafetyViolationNotification(Body body) {
        this.body = body;
    }
}
