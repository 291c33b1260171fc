package com.zenteria.voltasvcare.network;

/**
 * The outcome of one server call: how it ended and, on success, the response body.
 */
public class HttpResponseContainers {

    /**
     * The names are compared as text by some callers ("Success"), so they stay as they are.
     */
    public enum HttpResponseEnum {
        SUCCESS, FAILURE, BAD_RESPONSE, SOCKET_TIMEOUT, SERVER_ERROR
    }

    private HttpResponseEnum httpResponseEnum;
    private String outComeDataResponse;

    public HttpResponseEnum getHttpResponseEnum() {
        return httpResponseEnum;
    }

    public void setHttpResponseEnum(HttpResponseEnum httpResponseEnum) {
        this.httpResponseEnum = httpResponseEnum;
    }

    public String getOutComeDataResponse() {
        return outComeDataResponse;
    }

    public void setOutComeDataResponse(String outComeDataResponse) {
        this.outComeDataResponse = outComeDataResponse;
    }
}
