package com.zenteria.voltasvcare.modules.server.calls;

import android.os.Handler;
import android.os.Looper;

import com.zenteria.voltasvcare.ServerConnection;
import com.zenteria.voltasvcare.modules.interfaces.OnResult;
import com.zenteria.voltasvcare.modules.models.checkAttendance.Body;
import com.zenteria.voltasvcare.modules.models.checkAttendance.SiebelMessage;
import com.zenteria.voltasvcare.modules.models.checkAttendance.UPBGTechnicianMaster;
import com.zenteria.voltasvcare.modules.models.safteyVoilationNotification.SafetyViolationNotification;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Siebel calls made through ServerConnection. Each request runs on one background thread, one
 * after the other, because ServerConnection keeps the callback of the running call in a field.
 * Results are handed to the caller on the main thread.
 */
public class SiebelServer {
    private static final String BASE_URL = "https://api.service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/";

    private final ServerConnection serverConnection;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public SiebelServer(ServerConnection serverConnection) {
        this.serverConnection = serverConnection;
    }

    /**
     * Asks for the technician master (idle time, distance and speed limits, helpers) of one
     * technician. The request carries the UPBGTechnicianMaster record with sTechId and sLogin set,
     * and the raw response reaches the caller, who reads it into checkAttendance.Body.
     */
    public void queryTechnician(String techId, String key, OnResult<String> onResult) {
        UPBGTechnicianMaster technician = new UPBGTechnicianMaster();
        technician.setsTechId(techId);
        technician.setsLogin(key);

        SiebelMessage siebelMessage = new SiebelMessage();
        siebelMessage.setMessageType("Integration Object");
        siebelMessage.setIntObjectName("UPBGTechnicianMaster");
        siebelMessage.setIntObjectFormat("Siebel Hierarchical");
        siebelMessage.setUPBGTechnicianMaster(Collections.singletonList(technician));

        Body body = new Body();
        body.setSiebelMessage(siebelMessage);

        // The Siebel requests of the app all have the root {"body": ...}.
        JsonObject request = new JsonObject();
        request.add("body", gson.toJsonTree(body));

        post(BASE_URL + "QueryTechnician", gson.toJson(request), onResult);
    }

    public void sendSafetyViolationNotification(SafetyViolationNotification notification, OnResult<String> onResult) {
        post(BASE_URL + "UPBGSafteyLog", gson.toJson(notification), onResult);
    }

    private void post(String url, String json, OnResult<String> onResult) {
        executor.execute(() -> serverConnection.getServerConnection(url, json, true, new LoginCallBackNotifier() {
            @Override
            public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum type) {
                mainHandler.post(() -> onResult.onSuccess(response));
            }

            @Override
            public void onFailure(String error, HttpResponseContainers.HttpResponseEnum type) {
                mainHandler.post(() -> onResult.onFailure(error));
            }
        }));
    }
}
