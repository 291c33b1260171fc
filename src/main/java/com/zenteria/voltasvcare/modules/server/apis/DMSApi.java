package com.zenteria.voltasvcare.modules.server.apis;

import com.zenteria.voltasvcare.remote.TestRequest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of the document store (DMS). The upload takes the same query parameters and
 * the same JSON array body as the attachment upload in WorkMangerAttachment.AttachmentHandler.
 */
public interface DMSApi {

    @POST("uploadFromMobile")
    Call<ResponseBody> uploadFromMobile(@Body TestRequest[] images,
                                        @Query("entity_id") String entityId,
                                        @Query("entity_name") String entityName,
                                        @Query("source") String source,
                                        @Query("request_id") String requestId,
                                        @Query("image_request_id") String imageRequestId);
}
