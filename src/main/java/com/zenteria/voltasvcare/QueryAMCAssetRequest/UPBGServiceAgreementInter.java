/*
 * Innermost record of the request, carrying an account id under "Account Id" and a search string
 * under the lowercase "searchspec" key.
 */
package com.zenteria.voltasvcare.QueryAMCAssetRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGServiceAgreementInter {
    @SerializedName("Account Id")
    @Expose
    public String accountId;
    @SerializedName("searchspec")
    @Expose
    public String searchSpec;

    public UPBGServiceAgreementInter() {}

    public UPBGServiceAgreementInter(String accountId, String searchSpec) {
        this.accountId = accountId;
        this.searchSpec = searchSpec;
    }
}
