/*
 * Fetches a rendered route image for an encoded polyline and turns the returned bytes into an
 * image string for the caller. The server's raw response stream is decoded into a Bitmap and then
 * passed to UtilsFunctions.bitmapToImageString. Both server errors and bytes that cannot be
 * decoded surface through onFailure.
 */
package com.zenteria.voltasvcare.modules.managers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenteria.voltasvcare.modules.interfaces.OnResult;
import com.zenteria.voltasvcare.modules.server.calls.MapMyIndiaServer;
import com.zenteria.voltasvcare.modules.utils.UtilsFunctions;

import java.io.InputStream;
import java.util.Map;

import okhttp3.ResponseBody;

public class MapMyIndiaManager {
    private final MapMyIndiaServer mapMyIndiaServer;

    public MapMyIndiaManager(MapMyIndiaServer mapMyIndiaServer) {
        this.mapMyIndiaServer = mapMyIndiaServer;
    }

    public void getPolyLineImage(Map<String, String> encodedString, String coord, OnResult<String> onResult) {
        mapMyIndiaServer.getPolyLineImage(encodedString, coord, new OnResult<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                InputStream input = body.byteStream();
                // BitmapFactory returns null when the bytes are not a decodable image, such as a
                // text error reply, and that case is routed to onFailure below.
                Bitmap bm = BitmapFactory.decodeStream(input);
                if(bm != null) {
                    onResult.onSuccess(UtilsFunctions.bitmapToImageString(bm));
                }else {
                    onResult.onFailure("Image byteStream is not defined");
                }
            }

            @Override
            public void onFailure(String error) {
                onResult.onFailure(error);
            }
        });
    }
}
