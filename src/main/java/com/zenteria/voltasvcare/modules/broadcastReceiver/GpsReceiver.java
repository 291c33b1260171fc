/*
 * Listens for location-provider change broadcasts and reports to the GpsCallBack given to it
 * whether the GPS provider is now on or off. It does not read the state from the intent: on each
 * matching broadcast it asks LocationManager for the current GPS state.
 */
package com.zenteria.voltasvcare.modules.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import com.zenteria.voltasvcare.modules.interfaces.GpsCallBack;

public class GpsReceiver extends BroadcastReceiver {

    private static final String TAG = "GpsReceiver";
    GpsCallBack gpsCallBack;

    public GpsReceiver(GpsCallBack gpsCallBack){
        this.gpsCallBack = gpsCallBack;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // matches() treats the action as a regular expression, so each dot matches any character.
        if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsCallBack.onGpsEnabled();
                Log.e(TAG, "onReceive: gps enabled");
            } else {
                gpsCallBack.onGpsDisabled();
                Log.e(TAG, "onReceive: gps disable");
            }
        }
    }
}
