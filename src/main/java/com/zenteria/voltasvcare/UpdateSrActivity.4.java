package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.model.OnlineAdapter;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose purchase-date and purchase-from fields are prefilled from a serial-number lookup
 * and locked when the server already knows them.
 */
public class UpdateSrActivity extends AppCompatActivity {
    SQLiteDatabase sqLiteDatabase1;
    Spinner purchaseFromOnline, spn_purchaseFromOnline;
    AutoCompleteTextView purchaseFrom;
    /**
     * selectedItem and type hold "Online" or "Retail" after a successful lookup with a purchase
     * id.
     */
    String selectedItem = "", selectedOnlineItem, purchases = "", type = "",
            onlinePurchases, purchaseFromtext;
    /**
     * True while the online spinner, rather than the purchaseFrom text box, is the active
     * purchase-from source.
     */
    boolean purchaseOnlineFlag = false;
    EditText purchaseDate;
    MasterDataHandler masterDataHandler;
    ArrayList<String> pArrayList;
    ProgressDialog progressDialog;
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    /**
     * True only after a lookup response with a non-empty PurchaseFromId.
     */
    private boolean gotSRDetailsFromAPI = false;

    /**
     * Looks up the stored serial number on the server and fills the purchase date and
     * purchase-from fields from the response.
     */
    public void checkSerialNumber() {
        // Any status other than Pre-Sales, including an empty one, takes this lookup, which also
        // fills the purchase date.
        if (!apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) {
            progressDialog.show();
            final JsonObject request = new JsonObject();
            final JsonObject requestBody = new JsonObject();
            // Cleared before each request and set true only when a response carries a non-empty
            // PurchaseFromId. A failed or unparsable response leaves it false.
            this.gotSRDetailsFromAPI = false;
            // The serial number is read from the "lot" preference, and an absent value sends an
            // empty string.
            requestBody.addProperty("SerialNumber", this.apiFetch.getString("lot", ""));
            request.add("body", requestBody);
            final ServerConnection serverConnection = new ServerConnection();
            // The request is started from a new thread so the main thread is not blocked by
            // network work.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The serialized request has the form {"body":{"SerialNumber":...}}.
                    serverConnection.getServerConnection("https://api.example/siebel/v1.0/service/UPBGGetSerialDetailsBS/GetDetails", new Gson().toJson(request), true, new LoginCallBackNotifier() {
                        @Override
                        public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum httpResponseEnum) {
                            // View changes are posted to the main thread, because the request runs
                            // off it.
                            UpdateSrActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The dialog is dismissed before parsing, so it closes
                                        // even when the response is not valid JSON.
                                        UpdateSrActivity.this.progressDialog.dismiss();
                                        JSONObject jsonObject = new JSONObject(response);
                                        String purchaseId = "", purchaseType = "", date = "";
                                        // All three fields first get the editable background. The
                                        // branches below switch the locked ones to the grey
                                        // background.
                                        UpdateSrActivity.this.purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
                                        UpdateSrActivity.this.purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
                                        UpdateSrActivity.this.spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
                                        // The key is searched in the whole serialized text, not
                                        // among the top-level keys. If the name appears only
                                        // inside a nested object or a value, getString throws. The
                                        // catch block then resets the form to its editable
                                        // defaults.
                                        if (jsonObject.toString().contains("PurchaseFromId"))
                                            purchaseId = jsonObject.getString("PurchaseFromId");
                                        if (jsonObject.toString().contains("PurchaseFromType"))
                                            purchaseType = jsonObject.getString("PurchaseFromType");
                                        if (jsonObject.toString().contains("PurchaseDate"))
                                            date = jsonObject.getString("PurchaseDate");
                                        if (UpdateSrActivity.this.apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) {
                                            Log.e("DisablePur", "Disable ");
                                            UpdateSrActivity.this.purchaseDate.setFocusable(false);
                                            UpdateSrActivity.this.purchaseDate.setEnabled(false);
                                            UpdateSrActivity.this.purchaseDate.setText("");
                                            UpdateSrActivity.this.purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                        } else if (date.equals("")) {
                                            UpdateSrActivity.this.purchaseDate.setEnabled(true);
                                            UpdateSrActivity.this.purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
                                            UpdateSrActivity.this.purchaseDate.setText("");
                                        } else {
                                            // A date from the server is formatted and locked, so
                                            // it cannot be edited here.
                                            date = UpdateSrActivity.this.formatdate(date);
                                            UpdateSrActivity.this.purchaseDate.setText(date);
                                            UpdateSrActivity.this.purchaseDate.setEnabled(false);
                                            UpdateSrActivity.this.purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                        }
                                        // With no purchase id, both spinners return to their first
                                        // entry and stay editable, and the stored purchase-from
                                        // text is cleared.
                                        if (purchaseId.equals("")) {
                                            UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(true);
                                            UpdateSrActivity.this.purchaseFromOnline.setEnabled(true);
                                            UpdateSrActivity.this.purchaseFromOnline.setSelection(0);
                                            UpdateSrActivity.this.spn_purchaseFromOnline.setSelection(0);
                                            UpdateSrActivity.this.purchaseFromtext = "";
                                        } else {
                                            UpdateSrActivity.this.purchaseFromtext = purchaseId;
                                            // Id and type go into the shared preferences, so they
                                            // outlive this activity. apply() writes them
                                            // asynchronously.
                                            UpdateSrActivity.this.apiEditor.putString("purchaseRowId", purchaseId);
                                            UpdateSrActivity.this.apiEditor.putString("purchasefromonline", purchaseType);
                                            UpdateSrActivity.this.apiEditor.apply();
                                            // Index 2 of the purchase-from spinner means Online
                                            // and index 1 means Retail. Any type other than
                                            // "Online", including an empty or unknown one, takes
                                            // the Retail layout here.
                                            if (purchaseType.equals("Online") && !purchaseId.equals("")) {
                                                UpdateSrActivity.this.purchaseFromOnline.setSelection(2);
                                                UpdateSrActivity.this.purchaseFromOnline.setEnabled(false);
                                                UpdateSrActivity.this.purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                UpdateSrActivity.this.purchaseFrom.setVisibility(View.GONE);
                                                UpdateSrActivity.this.type = "Online";
                                                UpdateSrActivity.this.selectedItem = UpdateSrActivity.this.type;
                                                UpdateSrActivity.this.purchaseOnlineFlag = true;
                                                UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.VISIBLE);
                                            } else {
                                                UpdateSrActivity.this.purchaseFromOnline.setSelection(1);
                                                UpdateSrActivity.this.purchaseFromOnline.setEnabled(false);
                                                UpdateSrActivity.this.purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                UpdateSrActivity.this.purchaseFrom.setVisibility(View.VISIBLE);
                                                UpdateSrActivity.this.purchaseFrom.setEnabled(true);
                                                UpdateSrActivity.this.purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesign);
                                                UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.GONE);
                                                UpdateSrActivity.this.selectedItem = "Retail";
                                                UpdateSrActivity.this.type = "Retail";
                                                UpdateSrActivity.this.purchaseOnlineFlag = false;
                                            }
                                            if (!purchaseId.equals("")) {
                                                UpdateSrActivity.this.gotSRDetailsFromAPI = true;
                                                UpdateSrActivity.this.purchaseFromtext = purchaseId;
                                                // The name lookup only runs on an open database.
                                                // When it is closed, the spinners keep the layout
                                                // chosen above, and the online spinner gets no new
                                                // adapter.
                                                if (UpdateSrActivity.this.sqLiteDatabase1.isOpen()) {
                                                    String ss = UpdateSrActivity.this.masterDataHandler.getPurchaseFrom(UpdateSrActivity.this.sqLiteDatabase1, purchaseId);
                                                    UpdateSrActivity.this.selectedOnlineItem = ss;
                                                    if (purchaseType.equals("Online")) {
                                                        // The field is replaced with the handler's readable
                                                        // database before the online list is read. Later
                                                        // code therefore uses this handle.
                                                        UpdateSrActivity.this.sqLiteDatabase1 = UpdateSrActivity.this.masterDataHandler.getReadableDatabase();
                                                        UpdateSrActivity.this.pArrayList = UpdateSrActivity.this.masterDataHandler.getStateOnline(UpdateSrActivity.this.sqLiteDatabase1);
                                                        // indexOf returns -1 when the looked-up name is not
                                                        // in the online list.
                                                        int idx = UpdateSrActivity.this.pArrayList.indexOf(ss);
                                                        // The online spinner is greyed below but left
                                                        // enabled in this flow. The Pre-Installation flow
                                                        // disables it after selecting the entry.
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(true);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setAdapter(new OnlineAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, UpdateSrActivity.this.pArrayList));
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setSelection(idx);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.VISIBLE);
                                                        UpdateSrActivity.this.purchaseOnlineFlag = true;
                                                        UpdateSrActivity.this.purchaseFrom.setVisibility(View.GONE);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                        // purchases and onlinePurchases hold the same name,
                                                        // which is also stored under "keyonlinepurchasem".
                                                        UpdateSrActivity.this.purchases = ss;
                                                        UpdateSrActivity.this.onlinePurchases = UpdateSrActivity.this.purchases;
                                                        UpdateSrActivity.this.apiEditor.putString("keyonlinepurchasem", ss);
                                                        UpdateSrActivity.this.apiEditor.apply();
                                                    } else if (purchaseType.equals("Retail")) {
                                                        UpdateSrActivity.this.purchaseFrom.setText(ss);
                                                        UpdateSrActivity.this.purchaseFrom.setVisibility(View.VISIBLE);
                                                        UpdateSrActivity.this.purchaseOnlineFlag = false;
                                                        UpdateSrActivity.this.purchaseFrom.setEnabled(false);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.GONE);
                                                        UpdateSrActivity.this.purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                    }
                                                }
                                            } else {
                                                UpdateSrActivity.this.purchaseFromtext = "";
                                            }
                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                        UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(true);
                                        UpdateSrActivity.this.purchaseFromOnline.setEnabled(true);
                                        UpdateSrActivity.this.purchaseFromOnline.setSelection(0);
                                        UpdateSrActivity.this.spn_purchaseFromOnline.setSelection(0);
                                        UpdateSrActivity.this.purchaseFromtext = "";
                                        UpdateSrActivity.this.purchaseDate.setEnabled(true);
                                        UpdateSrActivity.this.purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
                                        UpdateSrActivity.this.purchaseDate.setText("");
                                    }
                                }
                            });
                        }

                        // A failed request only closes the dialog. The fields keep whatever state
                        // they had, and the details flag stays false.
                        @Override
                        public void onFailure(String response, HttpResponseContainers.HttpResponseEnum responseEnum) {
                            UpdateSrActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UpdateSrActivity.this.progressDialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }).start();
        }

        // This runs only for a Pre-Sales unit on a Pre-Installation call. The check above excludes
        // Pre-Sales, so at most one lookup starts per call. A Pre-Sales unit on any other call
        // type sends no request and shows no dialog.
        if (this.apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales") && this.apiFetch.getString("callType", "").equals("Pre-Installation")) {
            progressDialog.show();
            final JsonObject request = new JsonObject();
            final JsonObject requestBody = new JsonObject();
            this.gotSRDetailsFromAPI = false;
            requestBody.addProperty("SerialNumber", this.apiFetch.getString("lot", ""));
            request.add("body", requestBody);
            final ServerConnection serverConnection = new ServerConnection();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    serverConnection.getServerConnection("https://api.example/siebel/v1.0/service/UPBGGetSerialDetailsBS/GetDetails", new Gson().toJson(request), true, new LoginCallBackNotifier() {
                        @Override
                        public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum httpResponseEnum) {
                            UpdateSrActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UpdateSrActivity.this.progressDialog.dismiss();
                                        JSONObject jsonObject = new JSONObject(response);
                                        // No date is read here, unlike the other flow.
                                        String purchaseId = "", purchaseType = "";
                                        UpdateSrActivity.this.purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
                                        UpdateSrActivity.this.spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
                                        if (jsonObject.toString().contains("PurchaseFromId"))
                                            purchaseId = jsonObject.getString("PurchaseFromId");
                                        if (jsonObject.toString().contains("PurchaseFromType"))
                                            purchaseType = jsonObject.getString("PurchaseFromType");
                                        // For a unit still marked Pre-Sales, the purchase date is
                                        // cleared and locked whatever the response holds. This
                                        // flow never reads PurchaseDate.
                                        if (UpdateSrActivity.this.apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) {
                                            Log.e("DisablePur", "Disable ");
                                            UpdateSrActivity.this.purchaseDate.setFocusable(false);
                                            UpdateSrActivity.this.purchaseDate.setEnabled(false);
                                            UpdateSrActivity.this.purchaseDate.setText("");
                                            UpdateSrActivity.this.purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                        }
                                        if (purchaseId.equals("")) {
                                            UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(true);
                                            UpdateSrActivity.this.purchaseFromOnline.setEnabled(true);
                                            UpdateSrActivity.this.purchaseFromOnline.setSelection(0);
                                            UpdateSrActivity.this.spn_purchaseFromOnline.setSelection(0);
                                            UpdateSrActivity.this.purchaseFromtext = "";
                                        } else {
                                            UpdateSrActivity.this.purchaseFromtext = purchaseId;
                                            UpdateSrActivity.this.apiEditor.putString("purchaseRowId", purchaseId);
                                            UpdateSrActivity.this.apiEditor.putString("purchasefromonline", purchaseType);
                                            UpdateSrActivity.this.apiEditor.apply();
                                            if (purchaseType.equals("Online") && !purchaseId.equals("")) {
                                                UpdateSrActivity.this.purchaseFromOnline.setSelection(2);
                                                UpdateSrActivity.this.purchaseFromOnline.setEnabled(false);
                                                UpdateSrActivity.this.purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                UpdateSrActivity.this.purchaseFrom.setVisibility(View.GONE);
                                                UpdateSrActivity.this.type = "Online";
                                                UpdateSrActivity.this.selectedItem = UpdateSrActivity.this.type;
                                                UpdateSrActivity.this.purchaseOnlineFlag = true;
                                                UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.VISIBLE);
                                            } else {
                                                UpdateSrActivity.this.purchaseFromOnline.setSelection(1);
                                                UpdateSrActivity.this.purchaseFromOnline.setEnabled(false);
                                                UpdateSrActivity.this.purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                UpdateSrActivity.this.purchaseFrom.setVisibility(View.VISIBLE);
                                                UpdateSrActivity.this.purchaseFrom.setEnabled(true);
                                                UpdateSrActivity.this.purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesign);
                                                UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.GONE);
                                                UpdateSrActivity.this.selectedItem = "Retail";
                                                UpdateSrActivity.this.type = "Retail";
                                                UpdateSrActivity.this.purchaseOnlineFlag = false;
                                            }
                                            if (!purchaseId.equals("")) {
                                                UpdateSrActivity.this.gotSRDetailsFromAPI = true;
                                                UpdateSrActivity.this.purchaseFromtext = purchaseId;
                                                if (UpdateSrActivity.this.sqLiteDatabase1.isOpen()) {
                                                    String ss = UpdateSrActivity.this.masterDataHandler.getPurchaseFrom(UpdateSrActivity.this.sqLiteDatabase1, purchaseId);
                                                    UpdateSrActivity.this.selectedOnlineItem = ss;
                                                    if (purchaseType.equals("Online")) {
                                                        UpdateSrActivity.this.sqLiteDatabase1 = UpdateSrActivity.this.masterDataHandler.getReadableDatabase();
                                                        UpdateSrActivity.this.pArrayList = UpdateSrActivity.this.masterDataHandler.getStateOnline(UpdateSrActivity.this.sqLiteDatabase1);
                                                        int idx = UpdateSrActivity.this.pArrayList.indexOf(ss);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(true);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setAdapter(new OnlineAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, UpdateSrActivity.this.pArrayList));
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setSelection(idx);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.VISIBLE);
                                                        // Unlike the other flow, the online spinner is
                                                        // locked once the stored entry is selected.
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(false);
                                                        UpdateSrActivity.this.purchaseFrom.setVisibility(View.GONE);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                        UpdateSrActivity.this.purchases = ss;
                                                        UpdateSrActivity.this.onlinePurchases = UpdateSrActivity.this.purchases;
                                                        UpdateSrActivity.this.apiEditor.putString("keyonlinepurchasem", ss);
                                                        UpdateSrActivity.this.apiEditor.apply();
                                                    } else if (purchaseType.equals("Retail")) {
                                                        UpdateSrActivity.this.purchaseFrom.setText(ss);
                                                        UpdateSrActivity.this.purchaseFrom.setVisibility(View.VISIBLE);
                                                        UpdateSrActivity.this.purchaseFrom.setEnabled(false);
                                                        UpdateSrActivity.this.spn_purchaseFromOnline.setVisibility(View.GONE);
                                                        UpdateSrActivity.this.purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                    }
                                                }
                                            } else {
                                                UpdateSrActivity.this.purchaseFromtext = "";
                                            }
                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                        UpdateSrActivity.this.spn_purchaseFromOnline.setEnabled(true);
                                        UpdateSrActivity.this.purchaseFromOnline.setEnabled(true);
                                        UpdateSrActivity.this.purchaseFromOnline.setSelection(0);
                                        UpdateSrActivity.this.spn_purchaseFromOnline.setSelection(0);
                                        UpdateSrActivity.this.purchaseFromtext = "";
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(String response, HttpResponseContainers.HttpResponseEnum responseEnum) {
                            UpdateSrActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UpdateSrActivity.this.progressDialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Leaving the screen is refused while offline. Only a toast is shown and the activity stays.
     */
    @Override
    public void onBackPressed() {
        if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
            Toast.makeText(UpdateSrActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
        } else {
            // When online, the default back handling runs first. A new SrCustomerDetails screen is
            // then started, and this activity is finished.
            super.onBackPressed();
            Intent myIntent = new Intent(UpdateSrActivity.this, com.zenteria.voltasvcare.SrCustomerDetails.class);
            UpdateSrActivity.this.startActivity(myIntent);
            UpdateSrActivity.this.finish();
        }
    }
}
