package com.zenteria.voltasvcare.modules.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class UtilsFunctions {

    /**
     * Returns the bitmap as a JPEG (quality 100), Base64-encoded on a single line.
     */
    public static String bitmapToImageString(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }
}
