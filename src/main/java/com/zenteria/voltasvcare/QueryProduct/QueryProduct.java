package com.zenteria.voltasvcare.QueryProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root of the product-of-a-serial request. Its only key is lowercase "body".
 */
public class QueryProduct {
@Expose
@SerializedName("body")
private Body body;

public QueryProduct(Body body) {
    this.body = body;
}
}
