package com.zenteria.voltasvcare.remote;

import com.google.gson.JsonElement;
import com.zenteria.voltasvcare.QueryAMCAssetRequest.QueryAMCAssetRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service for Const.KEY_BASE_URL_WARRANTY (RestAPI).
 */
public interface WarrantyUserService {

    /**
     * Active AMC agreements of an account. The reply holds "SiebelMessage" with the
     * "UPBG Service Agreement Inter" records.
     */
    @POST("QueryAgreement")
    Call<JsonElement> QueryAgreement(@Body QueryAMCAssetRequest request);
}
