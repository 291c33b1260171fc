package com.zenteria.voltasvcare.QueryProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The serial number whose product category and group are asked for.
 */
public class Header {
@Expose
@SerializedName("Serial")
private String serial;

public Header(String serial) {
    this.serial = serial;
}
}
