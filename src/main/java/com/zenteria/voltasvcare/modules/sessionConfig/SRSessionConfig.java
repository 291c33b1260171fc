package com.zenteria.voltasvcare.modules.sessionConfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenteria.voltasvcare.Const;

/**
 * Service-request part of the app's "apiFetch" preferences. Nothing reads through it yet.
 */
public class SRSessionConfig {
    private final SharedPreferences preferences;

    public SRSessionConfig(Context context) {
        preferences = context.getSharedPreferences(Const.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }
}
