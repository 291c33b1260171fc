/*
 * Sends a request body labeled as JSON over HTTPS by POST or PUT with a Basic Authorization
 * header, then turns the reply's status code into an HttpResponseContainers result and reports the
 * same result to a LoginCallBackNotifier. getServerConnection stores the notifier in a field,
 * configures and opens the connection, and writes the body. It then passes the status and the
 * still-open connection to getServerGenerateResponse, which reads the body on 200. That read must
 * happen inside the call, because the finally block disconnects once getServerConnection returns.
 * Any exception during the exchange is reported as if the server had answered 408.
 */
package com.zenteria.voltasvcare;

import android.util.Base64;

import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class ServerConnection {
    /**
     * Set by each getServerConnection call and read by getServerGenerateResponse, so a direct call
     * to the latter reports to whichever notifier the last request stored.
     */
    LoginCallBackNotifier callBackNotifier;

    /**
     * Timeouts are in milliseconds: 100000 gives 100 seconds to connect and 100 seconds to wait on
     * each read.
     */
    private static final int CONNECTION_TIMEOUT = 100000;
    private static final int SOCKET_TIMEOUT = 100000;

    public HttpResponseContainers getServerConnection(String url, String requestData, boolean isPost, LoginCallBackNotifier callBackNotifier) {
        ResetData resetData = new ResetData();
        resetData.appendLog("Open Server Connection");
        this.callBackNotifier = callBackNotifier;
        new HttpResponseContainers().setHttpResponseEnum(HttpResponseContainers.HttpResponseEnum.FAILURE);
        OutputStreamWriter outputStreamWriter = null;
        int loginResponse = 0;
        HttpsURLConnection conn = null;
        try {
            URL obj = new URL(url);
            // An http URL yields a plain HttpURLConnection, so this cast throws and the request
            // ends in the catch as a 408.
            conn = (HttpsURLConnection) obj.openConnection();
            // Accepts a peer only if its name equals the one fixed host, ignoring case, and the
            // platform's default verifier also accepts it.
            HostnameVerifier hv = (hostName, session) -> hostName.equalsIgnoreCase("api.service.example")
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session);
            resetData.appendLog("After host name verifier");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setReadTimeout(SOCKET_TIMEOUT);
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setHostnameVerifier(hv);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString("USERNAME:PASSWORD".getBytes(), Base64.NO_WRAP));

            // Anything that is not a POST is sent as PUT.
            if (isPost) {
                conn.setRequestMethod("POST");
            } else {
                conn.setRequestMethod("PUT");
            }
            resetData.appendLog("Open Server Connection");
            conn.connect();
            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            outputStreamWriter = new OutputStreamWriter(os);
            outputStreamWriter.write(requestData.toString());
            outputStreamWriter.flush();
            // getResponseCode completes the request and blocks until the status line arrives or
            // the read timeout passes.
            loginResponse = conn.getResponseCode();
            resetData.appendLog("Response code: " + loginResponse);
            return getServerGenerateResponse(loginResponse, conn, null, true);
        } catch (Exception exception) {
            exception.printStackTrace();
            // Malformed URLs, refused connections and timeouts all end here as 408, so the caller
            // sees SOCKET_TIMEOUT; conn may still be null, which the 408 case never reads.
            loginResponse = 408;
            HttpResponseContainers responseContainers = getServerGenerateResponse(loginResponse, conn, null, true);
            resetData.appendLog(" Catch Http Response container: " + exception.toString());
            return responseContainers;

        } finally {
            try {
                if (outputStreamWriter != null)
                    outputStreamWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
                resetData.appendLog(" Catch Http Response container2: " + e.toString());

            }
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * isHttps picks which connection to read on 200, conn or con, so the other may be null;
     * getServerConnection always passes true and a null con. Only the 200 case stores outcome data
     * in the container.
     */
    public HttpResponseContainers getServerGenerateResponse(int responseCode, HttpsURLConnection conn, HttpURLConnection con, boolean isHttps) {
        String line;
        HttpResponseContainers.HttpResponseEnum httpResponse = HttpResponseContainers.HttpResponseEnum.FAILURE;
        HttpResponseContainers responseContainers = new HttpResponseContainers();
        try {
            ResetData resetData = new ResetData();
            resetData.appendLog("Get Server Generate Response");
            switch (responseCode) {
                // Only 200 counts as success; 201, 204 and any other unlisted code report FAILURE.
                case 200:
                    resetData.appendLog("Open Server Connection");
                    BufferedReader br;
                    if (isHttps) {
                        br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    } else {
                        br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    }
                    StringBuilder sb = new StringBuilder();

                    while ((line = br.readLine()) != null) sb.append(line).append('\n');

                    resetData.appendLog("Server Response Data: " + line);
                    httpResponse = HttpResponseContainers.HttpResponseEnum.SUCCESS;
                    responseContainers.setHttpResponseEnum(httpResponse);
                    responseContainers.setOutComeDataResponse(sb.toString());
                    callBackNotifier.onSuccess(sb.toString(), httpResponse);
                    break;
                case 400:
                    resetData.appendLog("HTTP BAD Request ");
                    httpResponse = HttpResponseContainers.HttpResponseEnum.BAD_RESPONSE;
                    callBackNotifier.onFailure("Failure", httpResponse);
                    break;
                case 405:
                    resetData.appendLog("HTTP BAD Method ");
                    httpResponse = HttpResponseContainers.HttpResponseEnum.BAD_RESPONSE;
                    callBackNotifier.onFailure("Failure", httpResponse);
                    break;
                case 408:
                    resetData.appendLog("HTTP Client Timeout ");
                    httpResponse = HttpResponseContainers.HttpResponseEnum.SOCKET_TIMEOUT;
                    callBackNotifier.onFailure("Failure", httpResponse);
                    break;
                case 500:
                    resetData.appendLog("Server Error timeout");
                    httpResponse = HttpResponseContainers.HttpResponseEnum.SERVER_ERROR;
                    callBackNotifier.onFailure("Failure500", httpResponse);
                    break;
                case 504:
                    resetData.appendLog("Gateway timeout");
                    httpResponse = HttpResponseContainers.HttpResponseEnum.SOCKET_TIMEOUT;
                    callBackNotifier.onFailure("Failure", httpResponse);
                    break;
                default:
                    resetData.appendLog("Failure");
                    httpResponse = HttpResponseContainers.HttpResponseEnum.FAILURE;
                    callBackNotifier.onFailure("Failure", httpResponse);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            new ResetData().appendLog("catch Call back exception HttpResponseContainer:" + e.toString());
        }
        responseContainers.setHttpResponseEnum(httpResponse);
        return responseContainers;
    }
}
