/*
 * Holds one UPBGServiceAgreementInter under the key "UPBG Service Agreement Inter", whose spaces
 * are why @SerializedName sets the name instead of the field name.
 */
package com.zenteria.voltasvcare.QueryAMCAssetRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGAgreementInterTableIO {
    @SerializedName("UPBG Service Agreement Inter")
    @Expose
    public UPBGServiceAgreementInter uPBGAMCAssetAPIBC;

    public ListOfUPBGAgreementInterTableIO() {}

    public ListOfUPBGAgreementInterTableIO(UPBGServiceAgreementInter uPBGAMCAssetAPIBC) {
        this.uPBGAMCAssetAPIBC = uPBGAMCAssetAPIBC;
    }
}
