/*
 * Wraps the serial-number Header under the JSON key "Header" in the product-of-a-serial request.
 */
package com.zenteria.voltasvcare.QueryProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGMobileSerialRestApIIO {
@Expose
@SerializedName("Header")
private Header header;

public ListOfUPBGMobileSerialRestApIIO(Header header) {
    this.header = header;
}
}
