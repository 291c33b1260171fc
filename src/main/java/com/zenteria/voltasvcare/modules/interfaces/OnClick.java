/*
 * Callback with a single method, run on a successful click.
 */
package com.zenteria.voltasvcare.modules.interfaces;

public interface OnClick {
    void onSuccessClick();
}
