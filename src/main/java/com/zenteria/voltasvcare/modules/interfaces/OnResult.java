/*
 * Callback for an asynchronous call, given either a typed result or an error message.
 */
package com.zenteria.voltasvcare.modules.interfaces;

public interface OnResult<T> {
    void onSuccess(T result);

    void onFailure(String error);
}
