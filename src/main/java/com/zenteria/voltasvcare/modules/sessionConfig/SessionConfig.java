package com.zenteria.voltasvcare.modules.sessionConfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenteria.voltasvcare.Const;

/**
 * Reads the current visit and technician from the app's "apiFetch" preferences. Each getter reads
 * the stored value at call time and gives null when it was never stored.
 */
public class SessionConfig {
    private final SharedPreferences preferences;

    public SessionConfig(Context context) {
        preferences = context.getSharedPreferences(Const.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getVisitId() {
        return preferences.getString(Const.KEY_VISIT_ID, null);
    }

    public String getTechnicianId() {
        return preferences.getString(Const.KEY_TECHID, null);
    }
}
