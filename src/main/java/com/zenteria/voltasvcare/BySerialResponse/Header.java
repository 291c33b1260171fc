package com.zenteria.voltasvcare.BySerialResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zenteria.voltasvcare.modules.utils.AlwaysListTypeAdapterFactory;

import java.util.List;

/**
 * Response-side header. The service sends "Items" as one object for a single part and as an
 * array for several; both are read into the list. A reply without parts leaves it null.
 */
public class Header {

    @SerializedName("Items")
    @Expose
    @JsonAdapter(AlwaysListTypeAdapterFactory.class)
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

}
