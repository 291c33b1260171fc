/*
 * Shared helpers for the app's activities: toasts, debug logging, a non-cancellable spinner
 * dialog, a running-service check, and a network check with a retry dialog. progressDialog is the
 * only state and holds the dialog most recently shown.
 */
package com.zenteria.voltasvcare.modules.base;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.modules.interfaces.OnClick;
import com.zenteria.voltasvcare.modules.utils.Dialogs;

import java.util.Objects;

public class BaseActivity extends AppCompatActivity {

    protected ProgressDialog progressDialog;

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Compares class names against every running service; from API 26 getRunningServices returns
     * only the caller's own services.
     */
    protected boolean checkServiceRunning(Class<?> clazz) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (clazz.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    protected void showProgressDialog(String message) {
        // Each call creates a new dialog and overwrites the field, so hideProgressDialog reaches
        // only the latest one.
        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A transparent window background leaves only the themed spinner visible.
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void logger(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Does nothing when no dialog was shown or it is already hidden.
     */
    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Having no active network counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * When a network is present, this shows nothing and never calls onClick, so the caller must
     * run its action itself. onSuccessClick fires only from a retry that finds a connection.
     */
    protected void noNetworkDialog(OnClick onClick) {

        if (!isNetworkAvailable()) {

            // Keep offering to retry until a connection is available
            Dialogs.showDialog(this,
                    null, "Please check your internet setting",
                    null, "Try Again", () -> {
                        if (!isNetworkAvailable()) {
                            noNetworkDialog(onClick);
                        } else {
                            onClick.onSuccessClick();
                        }
                    });
        }
    }

}
