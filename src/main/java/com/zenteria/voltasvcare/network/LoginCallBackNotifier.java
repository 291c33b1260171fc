package com.zenteria.voltasvcare.network;

/**
 * Receives the result of a ServerConnection call, on the thread that made the call.
 */
public interface LoginCallBackNotifier {

    void onSuccess(String response, HttpResponseContainers.HttpResponseEnum type);

    void onFailure(String error, HttpResponseContainers.HttpResponseEnum type);
}
