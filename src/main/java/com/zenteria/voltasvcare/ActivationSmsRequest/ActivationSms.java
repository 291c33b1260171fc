package com.zenteria.voltasvcare.ActivationSmsRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root of the activation-code SMS request. Its only key is lowercase "body".
 */
public class ActivationSms {

    @SerializedName("body")
    @Expose
    private Body body;

    public ActivationSms(Body body) {
        this.body = body;
    }

}
