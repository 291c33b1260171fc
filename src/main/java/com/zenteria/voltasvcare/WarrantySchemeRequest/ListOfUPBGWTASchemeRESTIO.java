package com.zenteria.voltasvcare.WarrantySchemeRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGWTASchemeRESTIO {

    /**
     * The key contains spaces; it is the same BC name the reply uses for its items.
     */
    @SerializedName("UPBG WTA Scheme Actionable Items BC")
    @Expose
    public UPBGWTASchemeActionableItemsBC uPBGWTASchemeActionableItemsBC;

    public ListOfUPBGWTASchemeRESTIO(UPBGWTASchemeActionableItemsBC uPBGWTASchemeActionableItemsBC) {
        this.uPBGWTASchemeActionableItemsBC = uPBGWTASchemeActionableItemsBC;
    }

}
