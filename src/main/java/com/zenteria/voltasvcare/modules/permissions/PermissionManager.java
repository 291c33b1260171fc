package com.zenteria.voltasvcare.modules.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    /**
     * Request code of the camera and storage request; the activity's onRequestPermissionsResult
     * receives it.
     */
    private static final int REQUEST_CAMERA_STORAGE = 10004;

    /**
     * Returns true when the camera may be used and photos stored. Otherwise asks the user for
     * whatever is missing and returns false; the answer arrives in the activity's
     * onRequestPermissionsResult.
     */
    public boolean checkCameraStoragePermission(Activity activity) {
        String[] needed = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CAMERA_STORAGE);
        return false;
    }
}
