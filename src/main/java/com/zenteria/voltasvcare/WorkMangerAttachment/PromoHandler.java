/*
 * Asks the service endpoint for the promo code of the stored service request, as a WorkManager
 * job. When a connection is available, doWork reads sr_Id from the "apiFetch" preferences, wraps
 * it in a nested SiebelMessage JSON body and hands it to ServerConnection along with a callback.
 * On a "Success" status the callback saves PromoCode and customerPrice back into the same
 * preferences and shows a toast with the code. On "Failure" it shows the server's error message
 * and sets a flag shared with doWork, which returns retry when that flag is set and success
 * otherwise.
 */
package com.zenteria.voltasvcare.WorkMangerAttachment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.Toast;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenteria.voltasvcare.ResetData;
import com.zenteria.voltasvcare.ServerConnection;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.remote.WarrantyUserService;
import com.zenteria.voltasvcare.splashscreen.ApplicationUtility;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoHandler extends Worker {
    WarrantyUserService warrantyUserService;
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    String strPromoCode ;
    String srId;
    Context applicationContext;

    public PromoHandler(@NonNull Context context, @NonNull WorkerParameters workerParams) {

        super(context, workerParams);
        applicationContext = context;
    }


    @NonNull
    @Override
    public Result doWork() {
        ApplicationUtility utility = new ApplicationUtility();
        // A one-element array, because the anonymous callback can capture only effectively final
        // locals; the callback writes the element and the final return reads it.
        final boolean[] retryWork = {false};
        // Without a connection nothing is built or sent, the flag stays false and the job returns
        // success.
        if (utility.checkConnection(getApplicationContext())) {
            final ResetData resetData = new ResetData();
            resetData.appendLog("Promo do work block ");
            apiFetch = getApplicationContext().getSharedPreferences("apiFetch", Context.MODE_PRIVATE);
            apiEditor = apiFetch.edit();

            // When sr_Id is absent, an empty Id is sent.
            srId = apiFetch.getString("sr_Id", "");

            JSONObject json_data = new JSONObject();

            try {

                // Builds {"body":{"SiebelMessage":{MessageType, IntObjectName, IntObjectFormat,
                // "ListOfUPBGSRPromoAPIIO":{"UPBG Service Request WTA BC":{"Id": srId}}}}}.
                JSONObject jsonObjNewState = new JSONObject();
                JSONObject SiebelMessage = new JSONObject();

                SiebelMessage.put("MessageType", "Integration Object");
                SiebelMessage.put("IntObjectName", "UPBGSRPromoAPIIO");
                SiebelMessage.put("IntObjectFormat", "Siebel Hierarchical");

                JSONObject ListUPBGSRPromoAPIIO = new JSONObject();
                JSONObject UPBGServiceRequestWTABC = new JSONObject();

                UPBGServiceRequestWTABC.put("Id", srId);
                ListUPBGSRPromoAPIIO.put("UPBG Service Request WTA BC", UPBGServiceRequestWTABC);
                SiebelMessage.put("ListOfUPBGSRPromoAPIIO", ListUPBGSRPromoAPIIO);


                jsonObjNewState.put("SiebelMessage", SiebelMessage);
                json_data.put("body", jsonObjNewState);
                resetData.appendLog("Promo Handler Body" + jsonObjNewState);
            } catch (Exception ex) {
                ex.printStackTrace();
                Result.retry();
            }

            // Reparses the org.json text into a Gson JsonObject, which Gson writes back to a
            // string for the request; that string still includes the outer "body" key.
            JsonObject convertedObject = new JsonParser().parse(json_data.toString()).getAsJsonObject();
            resetData.appendLog("Promo Handler json object" + convertedObject);

            ServerConnection serverConnection = new ServerConnection();

            serverConnection.getServerConnection("https://api.service.example/siebel/v1.0/service/ServiceRestAPI/Promocheck",
                    new Gson().toJson(convertedObject), true, new LoginCallBackNotifier() {
                        @Override
                        public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum httpResponseEnum) {

                            try {

                                // A null or empty response is only logged and leaves the retry
                                // flag unchanged.
                                if (response == null || response.equals("")) {
                                    resetData.appendLog("Promo Response body null ");
                                    Result.retry();
                                } else {
                                    JSONObject responseBody = new JSONObject(response.toString());
                                    resetData.appendLog("Response promo code: " +response);
                                    // Both Status and ErrorMessage are required: getString throws
                                    // JSONException when either key is missing, even on success,
                                    // and that exception is only printed below.
                                    String statusCode = responseBody.getString("Status");
                                    String errorMessage = responseBody.getString("ErrorMessage");


                                    // Any status other than Failure or Success matches neither
                                    // branch and leaves the flag unchanged.
                                    if (statusCode.equalsIgnoreCase("Failure")) {
                                        // Posted to the main looper, as in the other branches: this is
                                        // the worker's thread.
                                        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show());
                                        retryWork[0] = true;

                                        resetData.appendLog("Promo Status Failure Block");
                                    } else if (statusCode.equalsIgnoreCase("Success")) {
                                        resetData.appendLog("Promo Status Success Block");
                                        // Reads SiebelMessage, then "UPBG Service Request WTA BC",
                                        // then "Promo Code" and "CustomerPrice"; a missing level
                                        // throws JSONException before anything is saved.
                                        JSONObject siebelMessage = responseBody.getJSONObject("SiebelMessage");
                                        JSONObject upbgApi = siebelMessage.getJSONObject("UPBG Service Request WTA BC");
                                        String promoCode = upbgApi.getString("Promo Code");
                                        String customerPrice = upbgApi.getString("CustomerPrice");

                                        apiEditor.putString("PromoCode", promoCode);
                                        apiEditor.putString("customerPrice", customerPrice);
                                        // apply updates the in-memory preferences at once and
                                        // writes to disk in the background, so the read just below
                                        // already sees the new PromoCode.
                                        apiEditor.apply();


                                        strPromoCode = apiFetch.getString("PromoCode","");

                                        // An empty promo code is still saved but shows no toast.
                                        if(!promoCode.equals("")) {
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getApplicationContext(), "[PromoCode]: " + promoCode, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Result.retry();
                            }
                        }

                        @Override
                        public void onFailure(String error, HttpResponseContainers.HttpResponseEnum httpResponseEnum) {


                            // A transport failure shows a generic toast on the main thread and
                            // does not set the retry flag.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Result.retry();
                                    Toast.makeText(getApplicationContext(), "Some error occured in fetching Promo code." , Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                    });

        }

        // Every path through doWork ends here. A "Failure" status from the server asks for a
        // retry; otherwise the worker reports success.
        return retryWork[0] ? Result.retry() : Result.success();

    }
}
