/*
 * Reports network connectivity through the platform's ConnectivityManager.
 */
package com.zenteria.voltasvcare.splashscreen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ApplicationUtility {

    /**
     * True when the device has a connected network.
     */
    public boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so that case returns
        // false instead of throwing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
