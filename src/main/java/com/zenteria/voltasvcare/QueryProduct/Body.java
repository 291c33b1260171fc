/*
 * Wraps one SiebelMessage under the JSON key "SiebelMessage" for a product query, with getter and
 * setter for Gson or calling code.
 */
package com.zenteria.voltasvcare.QueryProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {
@Expose
@SerializedName("SiebelMessage")
private SiebelMessage siebelMessage;

/**
 * Leaves siebelMessage null until the setter runs or Gson fills it from the "SiebelMessage" key.
 */
public Body() {
}

public Body(SiebelMessage siebelMessage) {
    this.siebelMessage = siebelMessage;
}

public SiebelMessage getSiebelMessage() {
    return siebelMessage;
}

public void setSiebelMessage(SiebelMessage siebelMessage) {
    this.siebelMessage = siebelMessage;
}
}
