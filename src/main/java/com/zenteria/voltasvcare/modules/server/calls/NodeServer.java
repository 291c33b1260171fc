package com.zenteria.voltasvcare.modules.server.calls;

import com.zenteria.voltasvcare.modules.interfaces.OnResult;
import com.zenteria.voltasvcare.modules.models.VisitTrack;
import com.zenteria.voltasvcare.modules.server.apis.NodeApi;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calls of the tracking (Node) server. Retrofit serializes the request when it is enqueued and
 * delivers the result on the main thread.
 */
public class NodeServer {
    private final NodeApi api;

    public NodeServer(NodeApi api) {
        this.api = api;
    }

    public void setLngLatList(VisitTrack visitTrack, OnResult<Map<String, String>> onResult) {
        api.setLngLatList(visitTrack).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                // Any 2xx with a JSON object counts as saved.
                if (response.isSuccessful() && response.body() != null) {
                    onResult.onSuccess(response.body());
                } else {
                    onResult.onFailure("Visit track not saved (HTTP " + response.code() + ")");
                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                onResult.onFailure(t.getMessage() != null ? t.getMessage() : t.toString());
            }
        });
    }
}
