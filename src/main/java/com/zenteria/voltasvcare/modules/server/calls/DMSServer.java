package com.zenteria.voltasvcare.modules.server.calls;

import com.zenteria.voltasvcare.modules.interfaces.OnResult;
import com.zenteria.voltasvcare.modules.server.apis.DMSApi;
import com.zenteria.voltasvcare.remote.TestRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads to the document store (DMS). The store accepts an upload only when it answers HTTP 200
 * with {"status_code":"1000"}, the same rule AttachmentHandler applies.
 */
public class DMSServer {
    /**
     * Visit images are filed under the technician, while SR attachments use "service_request".
     */
    private static final String ENTITY_NAME = "technician";
    private static final String STATUS_OK = "1000";

    private final DMSApi dmsApi;

    public DMSServer(DMSApi dmsApi) {
        this.dmsApi = dmsApi;
    }

    /**
     * Sends the images in one request under the technician's id. The request id is built like the
     * SR attachment one, a "MddHHmmss" time stamp followed by the entity id, and the image request
     * id appends the index 0.
     */
    public void sendVisitImageToDMS(TestRequest[] images, String userId, String source, OnResult<ResponseBody> onResult) {
        if (userId == null || userId.isEmpty()) {
            onResult.onFailure("No technician id in the session");
            return;
        }
        String requestId = new SimpleDateFormat("MddHHmmss", Locale.US).format(new Date()) + userId;

        dmsApi.uploadFromMobile(images, userId, ENTITY_NAME, source, requestId, requestId + "0")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            onResult.onFailure("DMS upload failed (HTTP " + response.code() + ")");
                            return;
                        }
                        try {
                            // Retrofit has already buffered the body, so reading it here does not
                            // touch the network. A fresh body is handed on to the caller.
                            MediaType contentType = body.contentType();
                            String text = body.string();
                            String statusCode = new JSONObject(text).optString("status_code");
                            if (STATUS_OK.equalsIgnoreCase(statusCode)) {
                                onResult.onSuccess(ResponseBody.create(contentType, text));
                            } else {
                                onResult.onFailure("DMS upload refused (status_code " + statusCode + ")");
                            }
                        } catch (IOException | JSONException e) {
                            onResult.onFailure("DMS upload answer unreadable: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        onResult.onFailure(t.getMessage() != null ? t.getMessage() : t.toString());
                    }
                });
    }
}
