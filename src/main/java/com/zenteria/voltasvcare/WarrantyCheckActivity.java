/*
 * Collects a unit's serial, split number, purchase source and purchase date for the current
 * service request, sends them to a backend, and moves to the next screen based on the reply. The
 * submit button calls the four-argument updateSr when a serial is typed, and otherwise
 * queryWarranty with the stored sr_Id. A scan goes through onActivityResult to the one-argument
 * updateSr, which then calls prepareSRListDetailData to fill the date and purchase-from fields.
 * Every request reads its ids and flags from the "apiFetch" SharedPreferences, and successful
 * replies are written back there. Each call runs on a new Thread, returns to the UI through
 * runOnUiThread, and hides the shared progressDialog in its callbacks.
 */
package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.QueryDetailRequest.ListOfUPBGSRDetailAPIIO;
import com.zenteria.voltasvcare.QueryDetailRequest.QuerySRListDetailRequest;
import com.zenteria.voltasvcare.QueryDetailRequest.UPBGAPIDetailSRBC;
import com.zenteria.voltasvcare.QueryWarrantyRequest.Body;
import com.zenteria.voltasvcare.QueryWarrantyRequest.ListOfUPBGSRWarrantyAPIIO;
import com.zenteria.voltasvcare.QueryWarrantyRequest.QueryWarrantyRequest;
import com.zenteria.voltasvcare.QueryWarrantyRequest.UPBGSRWarrantyAPIBC;
import com.zenteria.voltasvcare.UpdateSRRequest.ListOfUPBGSRDetailUpdateIO;
import com.zenteria.voltasvcare.UpdateSRRequest.UPBGSRDetailUpdate;
import com.zenteria.voltasvcare.UpdateSRRequest.UpdateSRRequest;
import com.zenteria.voltasvcare.model.ItemData;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.remote.UserService;
import com.zenteria.voltasvcare.remote.UserServiceUpdateDetails;
import com.zenteria.voltasvcare.remote.WarrantyUserService;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds its state in fields, so a second request made in the same activity instance sees values
 * left by the first: the maps, lists and flags below are created once in onCreate or at
 * declaration.
 */
public class WarrantyCheckActivity extends AppCompatActivity {

    EditText warrantyLotNum, warrantyPurchaseDate, splitEditText;
    AutoCompleteTextView warrantyPurchaseFrom;
    ImageView warrantyBack;
    Button warrantySubmit;
    TextView warrantySrText, scantext;
    TextView warrantySrNumber;
    TextView sr;
    ImageView barcode;
    ProgressDialog progressDialog;
    Calendar myCalendar;
    SimpleDateFormat sdf;
    /**
     * Request payload for the four-argument updateSr: jsonMaster wraps body under the key "body",
     * and both are rebuilt on each call.
     */
    JSONObject jsonMaster, body;
    Spinner spinner, purchaseFromOnline, spn_purchaseFromOnline;
    String selectedItem, selectedOnlineItem;
    Gson gson;
    Date openDate = null, dateFetched = null;
    String d = "", purchaseFromtext;
    int pos = 0;
    WarrantyUserService warrantyUserService;
    UserServiceUpdateDetails userServiceUpdateDetails;
    UserService userService;
    /**
     * Both handles come from the same MasterDataHandler. sqLiteDatabase1 serves the purchase
     * row-id lookup, and onDestroy closes only sqLiteDatabase.
     */
    SQLiteDatabase sqLiteDatabase, sqLiteDatabase1;
    MasterDataHandler masterDataHandler;
    /**
     * listDataChild groups the warranty items of an UpdateAndCheck reply by scheme type, and
     * actionableItemsesList turns each group into one ActionableItems before it is saved as JSON.
     */
    List<ActionableItems> actionableItemsesList;
    HashMap<String, List<String>> listDataChild;
    /**
     * pArrayList is the list that updateSr checks for the current purchases value when it picks
     * which purchase fields to send.
     */
    ArrayList<String> pArrayList, agreementNumber;
    ArrayAdapter arrayAdapter;
    String amc = "";
    /**
     * Shared preference store that is both the input to the requests (sr_Id, visitId, freezeFlag,
     * purchase keys) and where response fields are saved; apiEditor writes to it.
     */
    SharedPreferences apiFetch;
    HashMap<String, String> agreementMap = new HashMap<>();
    SharedPreferences.Editor apiEditor;
    /**
     * Collects the Summary text of each pre-validation in an error reply, and is saved as a Gson
     * JSON list under keysummary.
     */
    ArrayList<String> summaryList;
    /**
     * Chooses the last purchase branch in updateSr when true; while it is false, the branch
     * depends on whether pArrayList holds purchases.
     */
    boolean purchaseOnlineFlag = false;
    boolean disablePurchaseTypeFlag = false;
    ArrayAdapter<String> purchaseAdapter;
    ArrayList<ItemData> purchaseOnlineList;
    /**
     * Key that getRowID looks up in master data. When it is empty, updateSr stores an empty
     * purchaseRowId.
     */
    String purchases = "";
    /**
     * srnum is read from the "Serialno" preference in onCreate (default empty). It is shown on
     * screen and used as the request key by the one-argument updateSr and by
     * prepareSRListDetailData.
     */
    String srnum, onlinePurchases;
    boolean isPurchaseOnlineFlag = false;

/**
 * Cancels a progress dialog that is still showing, so its window is not left attached to a
 * destroyed activity, and closes the database handle opened in onCreate.
 */
@Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    if(sqLiteDatabase!=null)
        sqLiteDatabase.close();
        super.onDestroy();
    }

    /**
     * Sets up the full-screen layout, the progress dialog, preferences and fonts, then wires the
     * submit and scan actions; no request is sent until one of them is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the title removal
        // and full-screen flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_warranty_check);
        // The dialog cannot be cancelled by the user, so it stays up until one of the network
        // callbacks dismisses it.
        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        summaryList = new ArrayList<>();
        masterDataHandler = new MasterDataHandler(WarrantyCheckActivity.this);
        sqLiteDatabase1 = masterDataHandler.getReadableDatabase();
        pArrayList = new ArrayList<>();
        agreementNumber = new ArrayList<>();
        // Mode 0 is Context.MODE_PRIVATE, so the "apiFetch" file is only readable by this app.
        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
        apiEditor = apiFetch.edit();
        // If no serial was stored earlier, the header shows an empty string.
        srnum = apiFetch.getString("Serialno", "");
        ResetData resetData = new ResetData();
        resetData.reset(this);
        Typeface boldHeader = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        Typeface boldItem = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        final Typeface regularBody = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightCn.otf");
        spinner = (Spinner) findViewById(R.id.amcAsset);
        purchaseFromOnline = (Spinner) findViewById(R.id.purchaseFromOnline);
        sdf = new SimpleDateFormat("MM/dd/yyyy");
        scantext = (TextView) findViewById(R.id.scantext);
        warrantySrText = findViewById(R.id.warrantySrText);
        warrantySrNumber = findViewById(R.id.warrantySrNumber);
        warrantyBack = findViewById(R.id.warrantyBack);
        barcode = findViewById(R.id.barcode);
        warrantyLotNum = findViewById(R.id.warrantylotNum);
        warrantyPurchaseFrom = findViewById(R.id.warrantypurchaseFrom);
        warrantyPurchaseDate = findViewById(R.id.warrantypurchaseDate);
        warrantySubmit = findViewById(R.id.warantysubmit);
        spn_purchaseFromOnline = (Spinner) findViewById(R.id.spn_purchaseFromOnline);
        splitEditText = (EditText) findViewById(R.id.serialEditText);
        listDataChild = new HashMap<>();
        actionableItemsesList = new ArrayList<>();
        warrantySrNumber.setText(srnum);
        warrantySrNumber.setTypeface(boldItem);
        warrantySrText.setTypeface(boldHeader);
        warrantyLotNum.setTypeface(regularBody);
        warrantyPurchaseFrom.setTypeface(regularBody);
        warrantyPurchaseDate.setTypeface(regularBody);
        warrantySubmit.setTypeface(boldItem);
        splitEditText.setTypeface(regularBody);
        // sqLiteDatabase is null on a fresh create, so a readable handle is opened once here and
        // closed again in onDestroy.
        if (sqLiteDatabase == null) {
            sqLiteDatabase = masterDataHandler.getReadableDatabase();
        }
        warrantySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection only a toast is shown; no dialog is opened and no request is
                // sent.
                if (!AppStatus.getInstance(WarrantyCheckActivity.this.getApplicationContext()).isOnline()) {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown only after the connectivity check passes.
                    // queryWarranty's callbacks are what hide it again. With a serial entered,
                    // the check runs on it instead (updateSr shows its own dialog).
                    String lot = warrantyLotNum.getText().toString().trim();
                    if (!lot.isEmpty()) {
                        // The field shows the date as day-monthname-year, and the server takes
                        // month/day/year, so the text is converted before sending.
                        String date = warrantyPurchaseDate.getText().toString().trim();
                        try {
                            date = ReverseDateFormatChanger(date);
                        } catch (ParseException e) {
                            // not dd-MMM-yyyy: sent as typed
                        }
                        updateSr(lot, warrantyPurchaseFrom.getText().toString(), date, splitEditText.getText().toString().trim());
                        return;
                    }
                    progressDialog.show();
                    // The stored sr_Id, or an empty string if it is missing, is passed as
                    // queryWarranty's serialNo argument.
                    queryWarranty(apiFetch.getString("sr_Id", ""));
                }
            }
        });
        // Starts the barcode scanner through the ZXing IntentIntegrator, which accepts any code
        // type and uses camera 0 without a beep. The result comes back through onActivityResult.
        scantext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentIntegrator integrator = new IntentIntegrator((WarrantyCheckActivity.this));
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                integrator.setCameraId(0);
                integrator.setPrompt("Scan");
                integrator.setBeepEnabled(false);
                integrator.setOrientationLocked(false);
                integrator.setBarcodeImageEnabled(true);
                integrator.initiateScan();
            }
        });
    }

    // retrieves barcode or qrcode result from scanner
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Resets the shared ConstantsClass flag on every return to this activity, before the
        // scanner result is looked at.
        ConstantsClass.APP_FROM_BACKGROUND_STATE = false;
        // parseActivityResult returns null when the request code is not the scanner's, and only
        // then is the result passed on to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // A cancelled scan gives null contents, and then nothing is filled in or sent.
            if (result.getContents() != null) {
                warrantyLotNum.setText(result.getContents().toString());
                // The scanned serial goes on the SR, whose purchase details then fill the fields.
                progressDialog.show();
                updateSr(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Builds the UpdateAndCheck request from the arguments and the stored purchase keys, then
     * posts it. If the reply parses, its fields are saved to preferences and the screen goes to
     * PreValidationActivity when Error_Message is non-empty, or to SrValidationActivity when it is
     * empty; this activity finishes in both cases.
     */
    void updateSr(final String srnumber, String purchaseFrom, String purchaseDate, String serialSplit) {
        try {
            // Goes on only when freezeFlag is exactly "N". A missing key reads as "" and also
            // stops here, before the dialog is shown, so there is nothing to dismiss.
            if(!apiFetch.getString("freezeFlag","").equals("N")){
                Toast toast = Toast.makeText(WarrantyCheckActivity.this,"Updation can't be done as this is FLS call",Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            progressDialog.show();
            body = new JSONObject();
            jsonMaster = new JSONObject();
            // body is put into jsonMaster while still empty; org.json keeps the reference, so the
            // fields added below end up in the serialized request.
            jsonMaster.put("body", body);
            body.put("SR_Id", apiFetch.getString("sr_Id",""));

            body.put("Visit_Id", apiFetch.getString("visitId", ""));
            body.put("Purchased_Date", purchaseDate);
            body.put("Split_Num", serialSplit);
            body.put("Serial_Num", srnumber);
            // An empty purchases value skips the master-data lookup and clears the row id instead.
            if(!purchases.equals("")) {
                purchaseFromtext = masterDataHandler.getRowID(sqLiteDatabase1, purchases);
                new ResetData().appendLog("Purchase from text from master data: " + purchaseFromtext);
            }
            else{
                purchaseFromtext ="";
                new ResetData().appendLog("Purchase from text null");
            }
            // Stored before the body is built, so the request carries this call's row id.
            apiEditor.putString("purchaseRowId", purchaseFromtext).apply();
            // The purchase fields come from one of three branches: an empty purchaseFrom uses the
            // stored row id; otherwise, when purchaseOnlineFlag is false, it depends on
            // pArrayList; otherwise the online branch at the end is used.
            if (purchaseFrom.equals("")) {
                // apply() updates the in-memory preferences at once, so this read already returns
                // the purchaseFromtext written just above.
                body.put("Purchased_From", apiFetch.getString("purchaseRowId","Not Found"));
                body.put("Purchased_From_Free", "");
                // The type falls back to "" here, so Purchased_From_Type is always present in this
                // branch.
                if(!apiFetch.getString("purchasefromonline","").equalsIgnoreCase("")) {
                    body.put("Purchased_From_Type", apiFetch.getString("purchasefromonline",""));
                }
                else {
                    body.put("Purchased_From_Type","");
                }
                new ResetData().appendLog("Sr Routing dealer id null");
            }
            else if (!purchaseOnlineFlag) {

                if (pArrayList.contains(purchases)) {
                    body.put("Purchased_From", apiFetch.getString("purchaseRowId",""));
                    body.put("Purchased_From_Free", apiFetch.getString("pFromFree",""));
                    // A non-empty pFrom selects the type saved from an earlier detail reply;
                    // without it the online purchase type is sent.
                    if(!apiFetch.getString("pFrom","").equalsIgnoreCase("")) {
                        body.put("Purchased_From_Type", apiFetch.getString("detailpurchasefromtype",""));
                    }
                    else{
                        body.put("Purchased_From_Type", apiFetch.getString("purchasefromonline",""));
                    }
                    new ResetData().appendLog("Selected SR Routing Dealer Id: " + apiFetch.getString("purchaseRowId",""));
                } else {
                    // Trims free text to at most 24 characters; for example, a 30-character value
                    // keeps characters 0 to 23 and is then trimmed. This shortened copy only
                    // decides between the two branches below, and the body gets the stored
                    // pFromFree as it is.
                    String purchgaseFromFree = apiFetch.getString("pFromFree","");
                    if (purchgaseFromFree.length() >= 25) {
                        purchgaseFromFree = purchgaseFromFree.substring(0, 24).trim();
                    }
                    else {
                        purchgaseFromFree = purchgaseFromFree.trim();
                    }
                    // With free text present, Purchased_From is read from the preference key
                    // "1-H6LH1" as it stands, and Purchased_From_Type is added only when
                    // purchasefromonline is non-empty, so the key can be absent from the body.
                    if (purchgaseFromFree.length() > 0) {
                        body.put("Purchased_From", apiFetch.getString("1-H6LH1",""));
                        body.put("Purchased_From_Free", apiFetch.getString("pFromFree",""));
                        if(!apiFetch.getString("purchasefromonline","").equalsIgnoreCase("")) {
                            body.put("Purchased_From_Type", apiFetch.getString("purchasefromonline",""));
                        }
                        new ResetData().appendLog("Purchase from free" + purchgaseFromFree);
                    } else {
                        body.put("Purchased_From", apiFetch.getString("1-H6LH1",""));
                        body.put("Purchased_From_Free", "");
                        if(!apiFetch.getString("purchasefromonline","").equalsIgnoreCase("")) {
                            body.put("Purchased_From_Type", apiFetch.getString("purchasefromonline",""));
                        }
                        else {
                            body.put("Purchased_From_Type","");
                        }
                    }
                }
                 } else {
                     // The online branch sends no Purchased_From_Free key at all; only the row id
                     // and a purchase type go in.
                     body.put("Purchased_From", apiFetch.getString("purchaseRowId",""));
                    if(!apiFetch.getString("pFrom","").equalsIgnoreCase("")) {
                        body.put("Purchased_From_Type", apiFetch.getString("detailpurchasefromtype",""));
                    }
                    else{
                        body.put("Purchased_From_Type", apiFetch.getString("purchasefromonline",""));
                    }
                    new ResetData().appendLog("Selected SR Routing Dealer Id: " + apiFetch.getString("purchaseRowId",""));
                }
            // A successful response overwrites the row id again with the server's Purchased_From.
            new ResetData().appendLog("KEy purchase row id"+purchaseFromtext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached even after a JSONException above, so the request then carries only the fields
        // added before the exception.
        ServerConnection serverConnection = new ServerConnection();
        // The network call runs off the main thread; each callback posts back with runOnUiThread
        // because it touches views, preferences and the dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://api.example/siebel/v1.0/service/UPBGUpdateCheckSRAPIBS/UpdateAndCheck",
                        jsonMaster.toString(), true, new LoginCallBackNotifier() {
                            @Override
                            public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum responseEnum) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only a response enum whose name is SUCCESS, ignoring
                                        // case, is parsed; for any other value the dialog stays
                                        // up.
                                        if (responseEnum.toString().equalsIgnoreCase("SUCCESS")) {
                                            Log.v("Success", "Success");
                                            try {
                                                JSONObject jsonObject2 = new JSONObject(response);
                                                gson = new Gson();
                                                String status = jsonObject2.getString("Status");
                                                // Repeat flags and warranty items are parsed only
                                                // when Status is "Success". The fields read below
                                                // the block are parsed for every status.
                                                if (status.equals("Success")) {
                                                    String repeatPromo = jsonObject2.getString("Repeat_Promo");
                                                    String repeatCall = jsonObject2.getString("Repeat_Call_Type");
                                                    String repeatPM = jsonObject2.getString("Repeat_PM");
                                                    String repeatDemo = jsonObject2.getString("Repeat_Demo");
                                                    // Warranty-Items must be an array of objects that
                                                    // all have the five keys read here. Otherwise
                                                    // JSONException jumps to the catch, which hides the
                                                    // dialog and leaves the user on this screen.
                                                    JSONArray jsonArray = jsonObject2.getJSONArray("Warranty-Items");
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject finalObject = jsonArray.getJSONObject(i);
                                                        String partFlag = finalObject.getString("Part_Flag");
                                                        String schemeType = finalObject.getString("Scheme_Type");
                                                        // Reuses the list already stored under the scheme
                                                        // type, so two items of the same type end up in one
                                                        // list rather than replacing each other.
                                                        List<String> items = listDataChild.containsKey(schemeType) ? listDataChild.get(schemeType) : new ArrayList<String>();
                                                        String schemeCode = finalObject.getString("Scheme_Code");
                                                        String actionableItem = finalObject.getString("Actionable_Item");
                                                        String labourFlag = finalObject.getString("Labour_Flag");
                                                        items.add(actionableItem + ";" + partFlag + ";" + labourFlag);
                                                        // Each scheme type is mapped to its own items
                                                        // list, so each key holds the items of its scheme
                                                        // type. Each entry has the form
                                                        // "item;partFlag;labourFlag", for example
                                                        // "Filter;Y;N".
                                                        listDataChild.put(schemeType, items);
                                                    }
                                                    // One ActionableItems is built per scheme-type key,
                                                    // in HashMap order, which is not the order of the
                                                    // reply.
                                                    for (Map.Entry<String, List<String>> only : listDataChild.entrySet()) {
                                                        actionableItemsesList.add(new ActionableItems(only.getKey(), only.getValue()));
                                                    }
                                                    apiEditor.putString("expandablelistdata", gson.toJson(actionableItemsesList));
                                                    apiEditor.putString("repeatpromo", repeatPromo);
                                                    apiEditor.putString("repeatCall", repeatCall);
                                                    apiEditor.putString("repeatPM", repeatPM);
                                                    apiEditor.putString("repeatDemo", repeatDemo);
                                                    apiEditor.apply();
                                                }
                                                // Each getString throws JSONException if its key is
                                                // missing, and that skips the saves below and the
                                                // navigation.
                                                String pDate = jsonObject2.getString("Purchased_Date");
                                                String keywScheme = jsonObject2.getString("W5_Scheme");
                                                String pFromFree = jsonObject2.getString("Purchased_From_Free");
                                                String AmcAgreementNum = jsonObject2.getString("Agreement_Num");
                                                String amcPromo = jsonObject2.getString("Promo_Scheme");
                                                String amcCall = jsonObject2.getString("Call_Type");
                                                String Category = jsonObject2.getString("Product_Category");
                                                String splitserial = jsonObject2.getString("Split_Num");
                                                String warranty = jsonObject2.getString("Warranty_Scheme");
                                                String error_message = jsonObject2.getString("Error_Message");
                                                String detailpurchasefromtype = jsonObject2.getString("Purchased_From_Type");
                                                String amc = jsonObject2.getString("AMC_Scheme");
                                                String group = jsonObject2.getString("Product_Group");
                                                String purchaseFrom = jsonObject2.getString("Purchased_From");
                                                String lot = jsonObject2.getString("Serial_Num");
                                                String unitStatus = jsonObject2.getString("Unit_Status");
                                                apiEditor.putString("pDate", pDate);
                                                apiEditor.putString("keywscheme", keywScheme);
                                                apiEditor.putString("pFromFree", pFromFree);
                                                apiEditor.putString("AgreementNumber", AmcAgreementNum);
                                                apiEditor.putString("PromoCode", amcPromo);
                                                apiEditor.putString("callType", amcCall);
                                                apiEditor.putString("Category", Category);
                                                apiEditor.putString("SerialSplit", splitserial);
                                                // The reply's Status is saved even when it is not
                                                // "Success", so checkSRStatus reflects the last
                                                // reply.
                                                apiEditor.putString("checkSRStatus", status);
                                                apiEditor.putString("warrantyscheme", warranty);
                                                apiEditor.putString("checksrerrormessage", error_message);
                                                apiEditor.putString("detailpurchasefromtype", detailpurchasefromtype);
                                                apiEditor.putString("amc", amc);
                                                apiEditor.putString("Group", group);
                                                apiEditor.putString("purchaseRowId", purchaseFrom);
                                                apiEditor.putString("lot", lot);
                                                apiEditor.putString("UnitStatus", unitStatus);
                                                apiEditor.apply();
                                                // A non-empty Error_Message sends the user to the
                                                // pre-validation screen; an empty one goes straight
                                                // to SR validation.
                                                if (!error_message.equals("")) {
                                                    // Looks for the text in the whole serialized reply,
                                                    // then reads Pre-Validations either as an array of
                                                    // objects or as a single object, each holding a
                                                    // Summary. The raw value is saved under
                                                    // keyprevalidations.
                                                    if (jsonObject2.toString().contains("Pre-Validations")) {
                                                        Object validationObject = jsonObject2.get("Pre-Validations");
                                                        if (validationObject instanceof JSONArray) {
                                                            JSONArray jsonArray = (JSONArray) jsonObject2.get("Pre-Validations");
                                                            for (int index = 0; index < jsonArray.length(); index++) {
                                                                JSONObject summaryObject = jsonArray.getJSONObject(index);
                                                                String summary = summaryObject.getString("Summary");

                                                                summaryList.add(summary);
                                                            }
                                                            apiEditor.putString("keysummary", gson.toJson(summaryList));
                                                            apiEditor.putString("keyprevalidations", jsonArray.toString());
                                                            apiEditor.apply();
                                                        } else if (validationObject instanceof JSONObject) {
                                                            JSONObject jsonObj2 = (JSONObject) jsonObject2.get("Pre-Validations");
                                                            String summary = jsonObj2.getString("Summary");
                                                            summaryList.add(summary);
                                                            apiEditor.putString("keysummary", gson.toJson(summaryList));
                                                            apiEditor.putString("keyprevalidations", jsonObj2.toString());
                                                            apiEditor.apply();
                                                        }
                                                    }
                                                    // The dialog is hidden before the next activity
                                                    // starts, and finish() removes this screen so Back
                                                    // does not return to it.
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                        progressDialog.cancel();
                                                    }
                                                    Intent intent = new Intent(WarrantyCheckActivity.this, PreValidationActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                        progressDialog.cancel();
                                                    }
                                                    Intent intent2 = new Intent(WarrantyCheckActivity.this, SrValidationActivity.class);
                                                    // Tells SrValidationActivity that it was opened from
                                                    // the warranty check.
                                                    intent2.putExtra("keywarranty", "Warranty");
                                                    startActivity(intent2);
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
                            public void onFailure(final String s, HttpResponseContainers.HttpResponseEnum hre) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Error Fetching records please try again after some time.", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                        progressDialog.cancel();


                                    }
                                });
                            }
                        });
            }
        }).start();
    }

    /**
     * Formats myCalendar's time as month/day/year in the GMT+05:30 zone and shows it as
     * day-monthname-year. myCalendar must be set before this is called.
     */
    void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));

        try {

            warrantyPurchaseDate.setText(DateFormatChanger(sdf.format(myCalendar.getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the QueryWarranty request (integration object "UPBGSRWarrantyAPIIO" holding one
     * UPBGSRWarrantyAPIBC for serialNo), serializes it with Gson and posts it. A reply holding
     * that object opens WarrantySchemeActivity with its three scheme ids.
     */
    void queryWarranty(String serialNo) {
        QueryWarrantyRequest queryWarrantyRequest;
        queryWarrantyRequest = new QueryWarrantyRequest(new Body
                (new com.zenteria.voltasvcare.QueryWarrantyRequest.SiebelMessage("Integration Object",
                        "UPBGSRWarrantyAPIIO",
                        "Siebel Hierarchical",
                        new ListOfUPBGSRWarrantyAPIIO(new UPBGSRWarrantyAPIBC(serialNo)))));

        ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://api.example/siebel/v1.0/service/VoltasRestAPI/QueryWarranty", new Gson().toJson(queryWarrantyRequest), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum hre) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    jsonObject = jsonObject.getJSONObject("SiebelMessage");
                                    // A SiebelMessage without UPBGSRWarrantyAPIBC means no record.
                                    // The toast is shown and this screen also closes.
                                    if (jsonObject.has("UPBGSRWarrantyAPIBC")) {
                                        jsonObject = jsonObject.getJSONObject("UPBGSRWarrantyAPIBC");
                                        String upbgAmcSchemeId = jsonObject.getString("UPBG AMC Scheme Id");
                                        String upbgW5SchemeId = jsonObject.getString("UPBG W5 Scheme Id");
                                        String upbgWarrantySchemeId = jsonObject.getString("UPBG Warranty Scheme Id");
                                        Intent intent = new Intent(WarrantyCheckActivity.this, WarrantySchemeActivity.class);
                                        intent.putExtra("upbgAmcSchemeId", upbgAmcSchemeId);
                                        intent.putExtra("upbgW5SchemeId", upbgW5SchemeId);
                                        intent.putExtra("upbgWarrantySchemeId", upbgWarrantySchemeId);
                                        // The "no" extra is handed on to WarrantySchemeActivity as
                                        // the value of its dialogCheck flag.
                                        intent.putExtra("dialogCheck","no");
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(WarrantyCheckActivity.this, "No Record Exists", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } catch (Exception ex) {
                                    Toast.makeText(WarrantyCheckActivity.this.getApplicationContext(), "Error Fetching Records,Please Try Again", Toast.LENGTH_LONG).show();
                                    finish();
                                } finally {
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error, final HttpResponseContainers.HttpResponseEnum hre) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                progressDialog.cancel();
                                Toast.makeText(WarrantyCheckActivity.this.getApplicationContext(), "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
            Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, SrCustomerDetails.class);
            startActivity(intent);
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Sends srnum and the scanned serial, upper-cased (for example "ab12x" becomes "AB12X"), to
     * SRDetailsUpdate. A parsed reply then starts prepareSRListDetailData to refresh the purchase
     * fields.
     */
    void updateSr(String serialNumber) {
        UpdateSRRequest updateSRRequest;
        updateSRRequest = new UpdateSRRequest(new com.zenteria.voltasvcare.UpdateSRRequest.Body
                (new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage("Integration Object",
                        "UPBGSRDetailUpdateIO",
                        "Siebel Hierarchical",
                        new ListOfUPBGSRDetailUpdateIO(new UPBGSRDetailUpdate(srnum, serialNumber.toUpperCase())))));

        ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/SRDetailsUpdate", new Gson().toJson(updateSRRequest), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum hre) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (response != null || response.isEmpty()) {
                                        JSONObject jsonObject = new JSONObject(response.toString());
                                        jsonObject = jsonObject.getJSONObject("SiebelMessage");
                                        // A reply without SiebelMessage or UPBGSRDetailUpdate
                                        // throws here. The empty catch swallows it, so the detail
                                        // query is not started and only the dialog is hidden.
                                        jsonObject = jsonObject.getJSONObject("UPBGSRDetailUpdate");
                                        // The finally below hides the dialog as soon as this
                                        // returns, while the detail query is still running on its
                                        // own thread; its callbacks hide the dialog again.
                                        prepareSRListDetailData();
                                    }
                                } catch (Exception ex) {

                                } finally {
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error, final HttpResponseContainers.HttpResponseEnum hre) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                                progressDialog.dismiss();
                                // Connectivity is checked again at failure time to choose between
                                // the offline message and the backend message.
                                if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
                                    Toast.makeText(WarrantyCheckActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(WarrantyCheckActivity.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Queries the SR detail for srnum, shows its Purchase Date in the date field, stores the raw
     * date, and copies PurchasedFrom into the field when the stored purchaseFrom is empty.
     */
    void prepareSRListDetailData() {
        QuerySRListDetailRequest queryRequest;
        queryRequest = new QuerySRListDetailRequest(new com.zenteria.voltasvcare.QueryDetailRequest.Body
                (new com.zenteria.voltasvcare.QueryDetailRequest.SiebelMessage("Integration Object",
                        "UPBGSRDetailAPIIO",
                        "Siebel Hierarchical",
                        new ListOfUPBGSRDetailAPIIO(new UPBGAPIDetailSRBC(srnum)))));

        ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryDetail", new Gson().toJson(queryRequest), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum hre) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    jsonObject = jsonObject.getJSONObject("SiebelMessage");
                                    jsonObject = jsonObject.getJSONObject("UPBGAPIDetailSRBC");
                                    String purchasedate = jsonObject.getString("Purchase Date");
                                    String purchasedfrom = jsonObject.getString("PurchasedFrom");
                                    String assetpurchasedate = jsonObject.getString("Asset Purchase Date");
                                    // The date field is editable only when the asset has no
                                    // purchase date, and either previousVisit is not "Yes" or
                                    // freezeFlag is "N". For example, an empty asset date with
                                    // previousVisit "Yes" and freezeFlag "Y" leaves the field
                                    // disabled and grey.
                                    if (assetpurchasedate.equals("") && (!apiFetch.getString("previousVisit","").equals("Yes")||(apiFetch.getString("previousVisit","").equals("Yes")&&apiFetch.getString("freezeFlag","").equals("N")))) {
                                        warrantyPurchaseDate.setEnabled(true);
                                        warrantyPurchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
                                    } else {
                                        warrantyPurchaseDate.setEnabled(false);
                                        warrantyPurchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                    }
                                    // A Purchase Date that is not month/day/year, including an
                                    // empty one, throws ParseException here. The stored
                                    // purchaseDate and the purchase-from text are then left
                                    // unchanged.
                                    warrantyPurchaseDate.setText(DateFormatChanger(purchasedate));
                                    apiEditor.putString("purchaseDate", purchasedate);
                                    // commit() writes synchronously on the UI thread, unlike the
                                    // apply() calls used elsewhere in this class.
                                    apiEditor.commit();
                                    // The default is the non-empty "purchaseFrom", so the text is
                                    // only copied when the key exists and holds an empty string.
                                    String fetchpurchaseFrom = apiFetch.getString("purchaseFrom", "purchaseFrom");
                                    if (fetchpurchaseFrom.equals("")) {
                                        warrantyPurchaseFrom.setText(purchasedfrom);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A malformed reply is sent down the failure path of this same
                                    // notifier, which posts another UI task showing the
                                    // connectivity or backend toast.
                                    onFailure(response, hre);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Runs after both catch blocks as well, so the dialog is hidden
                                // whether or not the reply parsed.
                                progressDialog.cancel();
                                progressDialog.dismiss();

                            }
                        });
                    }

                    @Override
                    public void onFailure(String error, final HttpResponseContainers.HttpResponseEnum hre) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                                progressDialog.dismiss();
                                if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
                                    Toast.makeText(WarrantyCheckActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(WarrantyCheckActivity.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Parses month/day/year with English rules and reformats as day-monthname-year. The month name
     * follows the device's default locale, and the default lenient parsing rolls an out-of-range
     * day or month over into the next month or year rather than failing.
     */
    public String DateFormatChanger(String date_initial) throws ParseException {
        SimpleDateFormat sourceDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        SimpleDateFormat targetDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date startDate = null;
        startDate = sourceDateFormat.parse(date_initial);
        String targetFormat = targetDateFormat.format(startDate);
        return targetFormat;

    }

    /**
     * Static inverse of DateFormatChanger: it parses day-monthname-year using English month names
     * and returns month/day/year. An empty string is returned only if parse gives null.
     */
    public static String ReverseDateFormatChanger(String date_initial) throws ParseException {
        SimpleDateFormat sourceDateFormat1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat targetDateFormat1 = new SimpleDateFormat("MM/dd/yyyy");
        Date startDate = null;
        startDate = sourceDateFormat1.parse(date_initial);
        String targetFormat1 = "";
        if (startDate != null) {
            targetFormat1 = targetDateFormat1.format(startDate);
        }

        return targetFormat1;

    }

    /**
     * Returns false when either value is empty. Otherwise it compares the first three characters:
     * for example, "451…" with "455…" gives true, "451…" with "451…" gives false, and "123…" with
     * "451…" gives true because only one of them has a 451/455 prefix.
     */
    public boolean checkSerialSplitNumbers(String serialNumber, String splitNumber) {
        if (serialNumber.equals("") || splitNumber.equals("")) {
            return false;
        } else {
            // A non-empty value shorter than three characters throws
            // StringIndexOutOfBoundsException, and a null argument throws NullPointerException at
            // the equals checks above.
            String startingSerialNumber = serialNumber.substring(0, 3);
            String startingSplitNumber = splitNumber.substring(0, 3);
            if ((startingSerialNumber.equals("451") || startingSerialNumber.equals("455")) && (startingSplitNumber.equals("451") || startingSplitNumber.equals("455"))) {
                // both prefixed 451/455: valid only as one of each
                if ((startingSerialNumber.equals("451") && startingSplitNumber.equals("455")) || (startingSplitNumber.equals("451") && startingSerialNumber.equals("455"))) {
                    return true;

                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
    }
}
