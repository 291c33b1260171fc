/*
 * Puts a fixed Basic authorization header on each request of the OkHttp client it is added to; the
 * header value is built once and reused.
 */
package com.zenteria.voltasvcare.remote;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds HTTP Basic authentication ("Authorization: Basic base64(user:password)") to every request
 * of the client.
 */
public class BasicAuthInterceptor implements Interceptor {
    private final String credentials;

    public BasicAuthInterceptor(String user, String password) {
        credentials = Credentials.basic(user, password);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Authorization value the request already carries rather than adding
        // a second one.
        Request request = chain.request().newBuilder()
                .header("Authorization", credentials)
                .build();
        return chain.proceed(request);
    }
}
