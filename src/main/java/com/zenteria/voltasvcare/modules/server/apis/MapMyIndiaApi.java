package com.zenteria.voltasvcare.modules.server.apis;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit service of the MapmyIndia advanced maps API. The travelled-route call answers a PNG
 * image of the map with the route drawn on it.
 */
public interface MapMyIndiaApi {

    /**
     * The licence key is a path segment of the URL. The form fields carry the image size and the
     * other options (height, width, licence_key, ...), and "polyline" the route as
     * [[lng,lat],[lng,lat],...].
     */
    @FormUrlEncoded
    @POST("{licenceKey}/still_image_polyline")
    Call<ResponseBody> getPolyLineImage(@Path("licenceKey") String licenceKey,
                                        @FieldMap Map<String, String> fields,
                                        @Field("polyline") String polyline);
}
