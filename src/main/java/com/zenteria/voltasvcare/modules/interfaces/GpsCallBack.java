/*
 * Callback pair run when GPS is switched off or on.
 */
package com.zenteria.voltasvcare.modules.interfaces;

public interface GpsCallBack {
    void onGpsDisabled();
    void onGpsEnabled();
}
