package com.zenteria.voltasvcare.WarrantySchemeRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Filter of the scheme query, a Siebel search expression such as "[WTA Id] = '1-AB'".
 */
public class UPBGWTASchemeActionableItemsBC {

    /**
     * The key is lowercase "searchspec", as in the AMC agreement query.
     */
    @SerializedName("searchspec")
    @Expose
    public String searchSpec;

    public UPBGWTASchemeActionableItemsBC(String searchSpec) {
        this.searchSpec = searchSpec;
    }

}
