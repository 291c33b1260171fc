package com.zenteria.voltasvcare.modules.server.apis;

import com.zenteria.voltasvcare.modules.models.VisitTrack;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service of the tracking (Node) server, which stores the points of a visit.
 */
public interface NodeApi {

    /**
     * Posts the collected points of one visit. The server answers a flat JSON object of strings.
     */
    @POST("visitTrack")
    Call<Map<String, String>> setLngLatList(@Body VisitTrack visitTrack);
}
