/*
 * Keeps one shared instance that reports connectivity through ApplicationUtility.checkConnection,
 * using the application context refreshed on every getInstance call so no activity context is
 * held.
 */
package com.zenteria.voltasvcare.CheckStatus;

import android.content.Context;

import com.zenteria.voltasvcare.splashscreen.ApplicationUtility;

public class AppStatus {

    private static AppStatus instance;
    private Context context;

    public static AppStatus getInstance(Context context) {
        if (instance == null) {
            instance = new AppStatus();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        return new ApplicationUtility().checkConnection(context);
    }
}
