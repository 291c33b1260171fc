package com.zenteria.voltasvcare.modules.server.calls;

import com.zenteria.voltasvcare.modules.interfaces.OnResult;
import com.zenteria.voltasvcare.modules.server.apis.MapMyIndiaApi;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapMyIndiaServer {
    /**
     * Form field that carries the licence key; the key is also the path segment of the URL.
     */
    private static final String KEY_LICENCE = "licence_key";

    private final MapMyIndiaApi mapMyIndiaApi;

    public MapMyIndiaServer(MapMyIndiaApi mapMyIndiaApi) {
        this.mapMyIndiaApi = mapMyIndiaApi;
    }

    /**
     * Asks for the image of the route coord (a [[lng,lat],...] array). params holds the other form
     * fields, at least licence_key, height and width, and must have no null values.
     */
    public void getPolyLineImage(Map<String, String> params, String coord, OnResult<ResponseBody> onResult) {
        String licenceKey = params.get(KEY_LICENCE);
        if (licenceKey == null || licenceKey.isEmpty()) {
            onResult.onFailure("No " + KEY_LICENCE + " given for the route image");
            return;
        }

        mapMyIndiaApi.getPolyLineImage(licenceKey, params, coord).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    onResult.onSuccess(response.body());
                } else {
                    onResult.onFailure("Route image not available (HTTP " + response.code() + ")");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onResult.onFailure(t.getMessage() != null ? t.getMessage() : t.toString());
            }
        });
    }
}
