/*
 * Declares the POST calls sent to this backend, with JSON request bodies.
 */
package com.zenteria.voltasvcare.remote;

import com.google.gson.JsonElement;
import com.zenteria.voltasvcare.QueryFaultFoundRequest.QueryFaultFoundRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service for Const.KEY_BASE_URL (UPBGMobileAppRestAPIBS).
 */
public interface UserService {

    /**
     * Sends the request as JSON and returns the reply as an untyped JsonElement tree.
     */
    @POST("QueryFaultFound")
    Call<JsonElement> QueryFaultFound(@Body QueryFaultFoundRequest request);
}
