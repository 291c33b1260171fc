/*
 * Gson-mapped holder for one image request ID, written under the JSON key image_request_id; the
 * value is set in the constructor and can be changed through the setter.
 */
package com.zenteria.voltasvcare.WorkMangerAttachment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dtl {

    @SerializedName("image_request_id")
    @Expose
    private String image_request_id;

    public String getImage_request_id() {
        return image_request_id;
    }

    public void setImage_request_id(String image_request_id) {
        this.image_request_id = image_request_id;
    }
    public Dtl(String ImageValue) {
        this.image_request_id = ImageValue;

    }
}
