package com.zenteria.voltasvcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root of the troubleshooting-content request. Its only key is lowercase "body".
 */
public class VideoLinks {

    @SerializedName("body")
    @Expose
    private Body body;

    public VideoLinks(Body body) {
        this.body = body;
    }
}
