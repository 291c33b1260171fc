package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;
import com.zenteria.voltasvcare.WorkMangerAttachment.ListAttachmentActivity;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.google.gson.Gson;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSrActivity extends AppCompatActivity {

    String strSplitNo;
    SharedPreferences.Editor apiEditor;
    SharedPreferences apiFetch;
    MasterDataHandler masterDataHandler;
    SQLiteDatabase sqLiteDatabase1;
    ProgressDialog progressDialog;
    JSONObject jsonMaster;
    AlertDialog custalertDialog;
    private Gson gson;
    HashMap<String, List<String>> listDataChild;
    List<ActionableItems> actionableItemsesList;
    String purchaseFromtext;
    ArrayList<String> summaryList;
    String repeatDemo;
    ArrayList<String> pArrayList;
    List<String> array = Arrays.asList(value);
    String srnum;

    String updatePurchaseDate;
    String purchases = "";
    String updateLot = "";
    String updatePurchaseFrom = "";
    boolean purchaseOnlineFlag = false;
    String selectedItem = "";
    String selectedOnlineItem;
    /**
     * Stores the purchase source in preferences, builds the UpdateAndCheck request body and posts
     * it off the UI thread. The response routes to pre-validation, warranty items or attachments.
     * The request is sent only when "freezeFlag" is "N".
     */
    void updateSr(String lot, String purchaseFrom, String purchaseDate, String splitNo, String purchaseType) {

        JSONObject params = new JSONObject();

        try {
            // The flag is only ever set here and never cleared, so once an online purchase is seen
            // it stays true for later calls on this instance.
            if (purchaseType.equalsIgnoreCase("Online")) {
                purchaseOnlineFlag = true;
            }

            // This branch is driven by the purchases field, not the purchaseFrom argument. A value
            // found in pArrayList is kept as both "purchaseFrom" and "pFrom". Any other value goes
            // to "pFromFree", with the literal "1-H6LH1" as "purchaseFrom" and "Not Found" as
            // "pFrom".
            if (purchases != null) {
                if (!purchases.trim().equals("")) {
                    if (pArrayList != null) {
                        if (!purchaseOnlineFlag) {
                            if (pArrayList.contains(purchases)) {
                                apiEditor.putString("purchaseFrom", purchases);
                                apiEditor.putString("pFrom", purchases);
                                apiEditor.apply();
                            } else {
                                apiEditor.putString("pFromFree", purchases);
                                apiEditor.putString("purchaseFrom", "1-H6LH1");
                                apiEditor.putString("pFrom", "Not Found");
                                apiEditor.apply();
                            }
                        }
                    } else {
                        // With no list to check against, a value that differs from the stored
                        // "pFrom" is kept only as free text, and the stored source is left as it
                        // was.
                        if (!apiFetch.getString("pFrom", "").equals("")) {
                            if (!apiFetch.getString("pFrom", "").equals(purchases)) {
                                apiEditor.putString("pFromFree", purchases);
                                apiEditor.apply();
                            } else {
                                apiEditor.putString("purchaseFrom", purchases);
                                apiEditor.putString("pFrom", purchases);
                                apiEditor.apply();
                            }
                        } else {
                            apiEditor.putString("purchaseFrom", purchases);
                            apiEditor.putString("pFrom", purchases);
                            apiEditor.apply();
                        }
                    }
                } else {
                    apiEditor.putString("purchaseFrom", purchases);
                    apiEditor.putString("pFrom", purchases);
                    apiEditor.apply();
                }
            }

            apiEditor.apply();
            // An online purchase overrides whatever source the block above wrote.
            if (purchaseOnlineFlag) {
                apiEditor.putString("purchaseFrom", selectedOnlineItem);
                apiEditor.putString("pFrom", selectedOnlineItem);
                apiEditor.apply();
            }
            updateLot = lot;
            updatePurchaseFrom = purchaseFrom;
            updatePurchaseDate = purchaseDate;
            selectedItem = purchaseType;
            strSplitNo = splitNo;
            jsonMaster = new JSONObject();

            // A missing "freezeFlag" reads as "" and takes the toast branch too, returning before
            // any request is built.
            if (apiFetch.getString("freezeFlag", "").equals("N")) {
                showpopup(getResources().getString(R.string.wait_message));

                JSONObject jsonSubHeader = new JSONObject();
                jsonMaster.put("body", jsonSubHeader);
                // These blanks are overwritten by the purchase fields set below. The Pre-Sales
                // clearing that reaches the server is done again after the body is complete.
                if (apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) {
                    jsonSubHeader.put("Purchased_From", "");
                    jsonSubHeader.put("Purchased_From_Free", "");
                    jsonSubHeader.put("Purchased_From_Type", "");
                }

                jsonSubHeader.put("SR_Id", apiFetch.getString("sr_Id", ""));
                jsonSubHeader.put("Visit_Id", apiFetch.getString("visitId", ""));
                jsonSubHeader.put("Purchased_Date", updatePurchaseDate);
                // Split_Num comes from the stored "SerialSplit", not from splitNo, which is only
                // kept in strSplitNo.
                jsonSubHeader.put("Split_Num", apiFetch.getString("SerialSplit", ""));
                jsonSubHeader.put("Serial_Num", updateLot);

                if (!apiFetch.getString("serialinput", "").equals("")) {
                    jsonSubHeader.put("Serial_Source", apiFetch.getString("serialinput", ""));
                } else {
                    jsonSubHeader.put("Serial_Source", "Manual Mobile");
                }

                // Split_Source is sent only when a split number exists, and defaults to "Manual
                // Mobile" when no input source was recorded.
                if (!apiFetch.getString("SerialSplit", "").equals("")) {
                    if (!apiFetch.getString("splitinput", "").equals("")) {
                        jsonSubHeader.put("Split_Source", apiFetch.getString("splitinput", ""));
                    } else {
                        jsonSubHeader.put("Split_Source", "Manual Mobile");
                    }
                } else {
                    jsonSubHeader.put("Split_Source", "");
                }


                // The row id is looked up now but stored only after the body is built, so the
                // Purchased_From values below still read the "purchaseRowId" left by an earlier
                // call or by the last response.
                purchaseFromtext = masterDataHandler.getRowID(sqLiteDatabase1, purchases);
                if (!purchaseOnlineFlag) {
                    if (pArrayList.contains(purchases)) {
                        jsonSubHeader.put("Purchased_From", apiFetch.getString("purchaseRowId", "1-H6LH1"));
                        jsonSubHeader.put("Purchased_From_Free", updatePurchaseFrom);
                        jsonSubHeader.put("Purchased_From_Type", selectedItem);
                    } else {
                        String purchase_from = apiFetch.getString("pFromFree", "");
                        // Free text of 25 or more characters is cut to its first 24 and then
                        // trimmed, so 30 characters become at most 24. The cut value only gates
                        // the fields and feeds the log. Purchased_From_Free still gets the full
                        // updatePurchaseFrom. Blank free text adds no purchase fields at all.
                        if (purchase_from.length() >= 25) {
                            purchase_from = purchase_from.substring(0, 24).trim();
                        } else {
                            purchase_from = purchase_from.trim();
                        }
                        if (purchase_from.length() > 0) {
                            // This reads the preference whose key is the literal itself, falling
                            // back to that same literal.
                            jsonSubHeader.put("Purchased_From", apiFetch.getString("1-H6LH1", "1-H6LH1"));
                            jsonSubHeader.put("Purchased_From_Free", updatePurchaseFrom);
                            jsonSubHeader.put("Purchased_From_Type", "Retail");
                            new ResetData().appendLog("Purchase from free" + purchase_from);
                        }
                    }
                } else {
                    jsonSubHeader.put("Purchased_From", apiFetch.getString("purchaseRowId", "1-H6LH1"));
                    jsonSubHeader.put("Purchased_From_Free", selectedOnlineItem);
                    jsonSubHeader.put("Purchased_From_Type", selectedItem);
                    new ResetData().appendLog("Selected SR Routing Dealer Id: " + apiFetch.getString("purchaseRowId", ""));
                }

                apiEditor.putString("purchaseRowId", purchaseFromtext);
                new ResetData().appendLog("KEy purchase row id" + purchaseFromtext);

                apiEditor.apply();

            } else {
                Toast.makeText(this,"Updation can't be done as this is FLS call", Toast.LENGTH_LONG).show();
                return ;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (custalertDialog != null) {
                custalertDialog.dismiss();
                custalertDialog.cancel();
                return;
            }
        }

        final ServerConnection serverConnection = new ServerConnection();

        // The body is copied through its string form so fields can be reset. Pre-Sales always
        // drops Purchased_Date, and drops the purchase source unless the call type is
        // "Pre-Installation".
        if (apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) {
            try {
                JSONObject jsonSubHeader = new JSONObject(jsonMaster.getString("body"));
                jsonSubHeader.put("Purchased_Date", "");
                if (!apiFetch.getString("callType", "").equals("Pre-Installation")) {
                    jsonSubHeader.put("Purchased_From", "");
                    jsonSubHeader.put("Purchased_From_Free", "");
                    jsonSubHeader.put("Purchased_From_Type", "");
                }
                jsonMaster = null;
                jsonMaster = new JSONObject();
                jsonMaster.put("body", jsonSubHeader);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.e("CheckSr", "Request" + jsonMaster.toString());
        // The network call runs on its own thread. Both callbacks switch to the UI thread because
        // they touch dialogs, toasts and activities.
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://service-api.example/siebel/v1.0/service/UPBGUpdateCheckSRAPIBS/UpdateAndCheck", jsonMaster.toString(), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum responseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a SUCCESS enum is handled. Any other value leaves the
                                // dialogs showing and stays on this screen.
                                if (responseEnum.toString().equalsIgnoreCase("SUCCESS")) {

                                    if (custalertDialog != null) {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }

                                    Log.v("Success", "Success");

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String status = jsonObject.getString("Status");

                                        if (status.equals("Success")) {

                                            String promoCode = jsonObject.getString("Repeat_Promo");
                                            String callType = jsonObject.getString("Repeat_Call_Type");
                                            String repeatPM = jsonObject.getString("Repeat_PM");
                                            // This local hides the repeatDemo field. The
                                            // "repeatDemo" write outside this block reads the
                                            // field, not this local, so it replaces the value
                                            // stored here.
                                            String repeatDemo = jsonObject.getString("Repeat_Demo");

                                            // This is a substring test over the whole response
                                            // text, so the key name appearing inside any value
                                            // also matches.
                                            if (jsonObject.toString().contains("Warranty-Items")) {
                                                JSONArray warrantyArray = jsonObject.getJSONArray("Warranty-Items");
                                                // one list shared by every scheme type
                                                List<String> warrantyList = new ArrayList<String>();

                                                for (int k = 0; k < warrantyArray.length(); k++) {
                                                    JSONObject resultObject = warrantyArray.getJSONObject(k);
                                                    String partFlag = resultObject.getString("Part_Flag");
                                                    String schemeType = resultObject.getString("Scheme_Type");
                                                    String schemeCode = resultObject.getString("Scheme_Code");

                                                    // Each entry is "item;partFlag;labourFlag", for
                                                    // example "Filter;Y;N".
                                                    warrantyList.add(resultObject.getString("Actionable_Item") + ";" + partFlag + ";" + resultObject.getString("Labour_Flag"));
                                                    // Every scheme type maps to the same list object, so
                                                    // each ActionableItems entry built below carries
                                                    // every item in the response. listDataChild and
                                                    // actionableItemsesList are never cleared here, so
                                                    // entries pile up over repeated calls on this
                                                    // instance.
                                                    listDataChild.put(schemeType, warrantyList);

                                                }

                                                for (Map.Entry<String, List<String>> entry : listDataChild.entrySet()) {
                                                    actionableItemsesList.add(new ActionableItems(entry.getKey(), entry.getValue()));
                                                }
                                            }

                                            apiEditor.putString("expandablelistdata", gson.toJson(actionableItemsesList));
                                            apiEditor.putString("repeatpromo", promoCode);
                                            apiEditor.putString("repeatCall", callType);
                                            apiEditor.putString("repeatPM", repeatPM);
                                            apiEditor.putString("repeatDemo", repeatDemo);
                                            apiEditor.apply();

                                        }


                                        // These keys are read whatever the Status is. A missing
                                        // key throws into the catch below, which only closes the
                                        // progress dialog and navigates nowhere.
                                        String pDate = jsonObject.getString("Purchased_Date");
                                        String w5Scheme = jsonObject.getString("W5_Scheme");
                                        String pFromFree = jsonObject.getString("Purchased_From_Free");
                                        String agreementNumber = jsonObject.getString("Agreement_Num");
                                        String promoCode = jsonObject.getString("Promo_Scheme");
                                        String callType = jsonObject.getString("Call_Type");
                                        String category = jsonObject.getString("Product_Category");

                                        String splitNum = jsonObject.getString("Split_Num");

                                        String warrantyschme = jsonObject.getString("Warranty_Scheme");
                                        String checkSrerror = jsonObject.getString("Error_Message");
                                        String detailPurchaseFromType = jsonObject.getString("Purchased_From_Type");
                                        String amc = jsonObject.getString("AMC_Scheme");
                                        String group = jsonObject.getString("Product_Group");
                                        String purchasedFrom = jsonObject.getString("Purchased_From");
                                        String serialNum = jsonObject.getString("Serial_Num");
                                        String unitStaus = jsonObject.getString("Unit_Status");


                                        apiEditor.putString("pDate", pDate);
                                        apiEditor.putString("keywscheme", w5Scheme);
                                        apiEditor.putString("pFromFree", pFromFree);
                                        apiEditor.putString("AgreementNumber", agreementNumber);

                                        apiEditor.putString("PromoCode", promoCode);
                                        apiEditor.putString("repeatDemo", repeatDemo);
                                        apiEditor.putString("callType", callType);
                                        apiEditor.putString("Category", category);

                                        apiEditor.putString("SerialSplit", splitNum);
                                        apiEditor.putString("checkSRStatus", status);
                                        apiEditor.putString("warrantyscheme", warrantyschme);
                                        apiEditor.putString("checksrerrormessage", checkSrerror);
                                        apiEditor.putString("detailpurchasefromtype", detailPurchaseFromType);
                                        apiEditor.putString("amc", amc);
                                        apiEditor.putString("Group", group);
                                        // The server's Purchased_From becomes the "purchaseRowId"
                                        // read by the next request.
                                        apiEditor.putString("purchaseRowId", purchasedFrom);
                                        apiEditor.putString("lot", serialNum);
                                        apiEditor.putString("UnitStatus", unitStaus);
                                        apiEditor.apply();


                                        // A non-empty Error_Message clears the stored purchase
                                        // source, the same as a network failure, and always leads
                                        // to PreValidationActivity.
                                        if (!checkSrerror.equals("")) {
                                            apiEditor.putString("pFromFree", "");
                                            apiEditor.putString("purchaseFrom", "Not Found");
                                            apiEditor.putString("pFrom", "");
                                            apiEditor.putString("purchasefromonline", "");
                                            apiEditor.putString("detailpurchasefromtype", "");
                                            apiEditor.apply();

                                            if (jsonObject.toString().contains("Pre-Validations")) {

                                                // Pre-Validations may come as an array or as a
                                                // single object, and both are saved as a JSON list
                                                // of summaries. summaryList is not cleared, so
                                                // summaries from earlier calls stay in it.
                                                if(jsonObject.get("Pre-Validations") instanceof org.json.JSONArray) {
                                                JSONArray prevalidationArray = (JSONArray) jsonObject.get("Pre-Validations");

                                                for (int l = 0; l < prevalidationArray.length(); l++) {
                                                    JSONObject prevalidationObject = prevalidationArray.getJSONObject(l);
                                                    String summary = prevalidationObject.getString("Summary");
                                                    summaryList.add(summary);
                                                }

                                                    apiEditor.putString("keysummary", gson.toJson(summaryList));
                                                    apiEditor.putString("keyprevalidations", prevalidationArray.toString());
                                                    apiEditor.apply();
                                                }
                                                else if (jsonObject.get("Pre-Validations") instanceof JSONObject) {
                                                    String summary;
                                                    JSONObject jsonObjectValidation = (JSONObject) jsonObject.get("Pre-Validations");
                                                    summary = jsonObjectValidation.getString("Summary");
                                                    summaryList.add(summary);
                                                    apiEditor.putString("keysummary", gson.toJson(summaryList));
                                                    apiEditor.putString("keyprevalidations", jsonObjectValidation.toString());
                                                    apiEditor.apply();
                                                }
                                            } else {
                                                apiEditor.putString("checksrerrormessage", checkSrerror);
                                                apiEditor.apply();
                                            }

                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog.cancel();
                                            }

                                            Intent prevalidation = new Intent(UpdateSrActivity.this, PreValidationActivity.class);
                                            startActivity(prevalidation);
                                            finish();
                                        } else {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog.cancel();
                                            }

                                            // Both branches end with finish below, so this screen
                                            // closes either way.
                                            if (jsonObject.toString().contains("Warranty-Items")) {
                                                Intent warrantyintent = new Intent(UpdateSrActivity.this, SrValidationActivity.class);
                                                warrantyintent.putExtra("keywarranty", "UpdateSr");
                                                startActivity(warrantyintent);
                                            } else {
                                                Intent jobaidFiles = new Intent(UpdateSrActivity.this, ListAttachmentActivity.class);
                                                jobaidFiles.putExtra("SRNUMBERINTENT", srnum);
                                                startActivity(jobaidFiles);
                                                finish();

                                            }
                                            finish();
                                        }
                                    } catch (JSONException e) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                            progressDialog.cancel();
                                        }

                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String message, HttpResponseContainers.HttpResponseEnum responseEnum) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Log.v("Failure", "Failure");
                                Log.v("Message", "Message" + message);

                                // A failure resets the purchase-source keys so the next attempt
                                // starts without a stale source.
                                apiEditor.putString("pFromFree", "");
                                apiEditor.putString("purchaseFrom", "Not Found");
                                apiEditor.putString("pFrom", "");
                                apiEditor.putString("purchasefromonline", "");
                                apiEditor.putString("detailpurchasefromtype", "");
                                apiEditor.apply();

                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                }
                                if (custalertDialog != null) {
                                    custalertDialog.dismiss();
                                    custalertDialog.cancel();
                                }

                                // Only SERVER_ERROR shows a message, and other failures close the
                                // dialogs silently.
                                if (responseEnum.toString().equalsIgnoreCase("SERVER_ERROR")) {
                                    Log.e("Server Error ", "" + message);
                                    Toast.makeText(UpdateSrActivity.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Converts "MM/dd/yyyy" to "dd-MMM-yyyy". The literal "purchaseDate" maps to "". Parsing is
     * lenient, so out-of-range parts roll over instead of failing. The output month name follows
     * the default locale.
     */
    public static String DateFormatChanger(String date) throws ParseException {
        DateFormat inSDF = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        DateFormat outSDF = new SimpleDateFormat("dd-MMM-yyyy");
        return !date.equals("purchaseDate") ? outSDF.format(inSDF.parse(date)) : "";
    }

    /**
     * The inverse of DateFormatChanger: "dd-MMM-yyyy" with English month names becomes
     * "MM/dd/yyyy". Input that cannot be parsed throws ParseException.
     */
    public static String ReverseDateFormatChanger(String date) throws ParseException {
        DateFormat inSDF = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        DateFormat outSDF = new SimpleDateFormat("MM/dd/yyyy");
        Date convertedDate = inSDF.parse(date);
        return convertedDate != null ? outSDF.format(convertedDate) : "";
    }

}
