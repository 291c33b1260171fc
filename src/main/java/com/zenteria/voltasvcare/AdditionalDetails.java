/*
 * Screen where the visit's final status is chosen and, for AMC units, an agreement is picked
 * before the service report opens. onCreate parses the resolution rows and closure flags saved as
 * JSON in the "apiFetch" SharedPreferences. It collects each row's action group into
 * actionGroupListSorted, which drives both the status options (setStatusSpinner then
 * getStatusOptions) and the status preselected in spn_status. The agreement spinner is filled from
 * a saved agreement number, from the remote query in prepareAmcAsset, or with a disabled
 * placeholder. Submit checks the agreement and fee/TCR rules, turns the chosen status into a
 * status/sub-status pair through setStatus, saves the entries back to the same preferences and
 * opens ServiceReportActivity. onCreate, the listeners and the network callback share
 * apiFetch/apiEditor, statusList, agreementNumber, agreementMap and the two position fields.
 */
package com.zenteria.voltasvcare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.QueryAMCAssetRequest.Body;
import com.zenteria.voltasvcare.QueryAMCAssetRequest.ListOfUPBGAgreementInterTableIO;
import com.zenteria.voltasvcare.QueryAMCAssetRequest.QueryAMCAssetRequest;
import com.zenteria.voltasvcare.QueryAMCAssetRequest.SiebelMessage;
import com.zenteria.voltasvcare.QueryAMCAssetRequest.UPBGServiceAgreementInter;
import com.zenteria.voltasvcare.model.ItemData;
import com.zenteria.voltasvcare.model.StatusAdapter;
import com.zenteria.voltasvcare.modules.base.BaseActivity;
import com.zenteria.voltasvcare.remote.UserService;
import com.zenteria.voltasvcare.remote.WarrantyUserService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdditionalDetails extends BaseActivity {

    /**
     * spinner lists agreement numbers and spn_status lists the status options built by
     * getStatusOptions.
     */
    Spinner spinner, spn_status;
    TextView srTextFont, additionalDetailsText, sr, scantextadd;
    ImageView closeButton, statusImageadditional;
    EditText date, tcr, feeAmount;
    /**
     * agreementMap maps an agreement number to its agreement id; only prepareAmcAsset fills it,
     * and submit looks it up by the chosen number.
     */
    HashMap<String, String> resolutionHashKeyvalue, agreementMap;
    HashMap<String, Integer> resolutionHashMap;
    /**
     * Parsed from the "hashMapPref" preference. Each value list is read by position: index 0 is
     * the fault group, index 1 the fault found and index 2 the action group, so every list needs
     * at least three elements.
     */
    HashMap<String, ArrayList<String>> resolutionMap;
    /**
     * actionGroupListSorted holds index-2 values in fragment order (first to fifth).
     * faultFoundlist holds index-1 values in map order. faultGroupList is rebuilt on submit from
     * index 0. closureList comes from "ClosureFlag". agreementNumber backs the agreement spinner,
     * so its indexes match pos.
     */
    ArrayList<String> resolutionMapKeyList, faultFoundlist, actionGroupListSorted, actionGroupList, faultGroupList, closureList, agreementNumber;
    FaultFoundHandler faultFoundHandler;
    SQLiteDatabase sqLiteDatabase;
    String closureflagJson;
    /**
     * Counts kept as the raw preference strings; the empty-string default means no value was
     * stored.
     */
    String consumptionCount, reopenCount, category;
    String productGroup, unitStatus;
    /**
     * arrayAdapter is the agreement spinner's adapter and is replaced each time the agreement list
     * is rebuilt.
     */
    ArrayAdapter codeAdapter, arrayAdapter;
    Button submit;
    SharedPreferences apiFetch;
    /**
     * Created in onCreate from apiFetch; onResume also writes through it, which works because
     * onCreate always runs first.
     */
    SharedPreferences.Editor apiEditor;
    UserService userService;
    /**
     * Built with runOnUiThread as the callback executor, so prepareAmcAsset's callbacks can touch
     * views and dialogs directly.
     */
    WarrantyUserService warrantyUserService;
    ProgressDialog progressDialog;
    private final String TAG = "AdditionDetails";
    String apiCode = "";
    /**
     * Agreement number chosen at submit time; stays "" when the blank or prompt entry at index 0
     * is selected.
     */
    String amc;

    String[] values = {"Display Value", "Cassette ODU", "Cassette IDU", "Split", "Slimline ODU", "Split IDU", "Slimline IDU",
            "Split ODU", "Inverter ODU", "Inverter IDU", "Hot & Cold Split", "Hot & Cold ODU", "Hot & Cold IDU",
            "Slimline", "Cassette", "Inverter", "Ductable", "Ductable IDU", "Ductable ODU"};
    List<String> array = Arrays.asList(values);
    /**
     * Fixed status labels used only to build codeAdapter; the first entry is empty.
     */
    String[] code = {"", "Gas Charging Required", "Re-Visit Required", "Part Required", "Completed", "Closed", "Cancel SR"};
    String closure = "";
    /**
     * pos is the selected index in the agreement spinner, where index 0 always means no agreement.
     * posStatus is the selected index in statusList and is saved as "position" on submit.
     */
    int pos = 0, posStatus;
    boolean closureflag = false;
    /**
     * status and subStatus are set by setStatus and passed on as the sr_status and sr_sub_status
     * extras.
     */
    private String status;
    private String subStatus;
    /**
     * Request code compared in onActivityResult to recognise the signature screen's result.
     */
    public static final int SIGNATURE_ACTIVITY = 1;

    /**
     * Backing list for every StatusAdapter set on spn_status. getStatusOptions clears and refills
     * this same object rather than replacing it.
     */
    ArrayList<ItemData> statusList;
    int isResolutionFlag = 0;
    /**
     * Status text to preselect, set by the branches in onCreate. The status listener then
     * overwrites it with whatever is actually selected.
     */
    String sttSelectSpinnerData = "";

    /**
     * super.onBackPressed() finishes this activity; the explicit start sends the user to
     * Visit_Complete, the same target as the close button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Visit_Complete.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, otherwise the framework
        // throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_additional_details);

        // Non-cancelable spinner dialog shown while the agreement query runs. The callbacks
        // dismiss it, and so does onPause.
        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Font
        Typeface typeFaceName = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        Typeface typeFaceTitle = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        Typeface typeFaceMainTitle = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        Typeface typeFaceSelectTitle = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        Typeface addressFont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightCn.otf");

        // Readable database kept open for the activity's lifetime and closed in onDestroy.
        faultFoundHandler = new FaultFoundHandler(this);
        sqLiteDatabase = faultFoundHandler.getReadableDatabase();

        codeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, code);

        agreementMap = new HashMap<>();
        warrantyUserService = new Retrofit.Builder().baseUrl(Const.KEY_BASE_URL_WARRANTY).addConverterFactory(GsonConverterFactory.create()).callbackExecutor(this::runOnUiThread).build().create(WarrantyUserService.class);
        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", Context.MODE_PRIVATE);

        // Raw closure flags; they may be stored as a JSON array or as bare values.
        closureflagJson = apiFetch.getString("ClosureFlag", "");
        Log.e(TAG, "closureflagJson: " + closureflagJson);

        Type type = new TypeToken<List<String>>() {
        }.getType();
        // Values without brackets are wrapped so Gson can still parse them as a list. For example,
        // a stored "" becomes "[]" and parses to an empty list. Gson's fromJson reads leniently,
        // so unquoted values are accepted as strings.
        if (closureflagJson.startsWith("[") && closureflagJson.endsWith("]")) {
            closureList = new Gson().fromJson(closureflagJson, type);
        } else {
            closureflagJson = "[" + closureflagJson + "]";
            closureList = new Gson().fromJson(closureflagJson, type);
        }

        Gson gson = new Gson();
        // The resolution rows are stored as one JSON object; with the empty default, Gson returns
        // null, hence the null checks that follow.
        String storedHashMapString = apiFetch.getString("hashMapPref", "");
        java.lang.reflect.Type type1 = new TypeToken<HashMap<String, ArrayList<String>>>() {
        }.getType();
        resolutionMap = gson.fromJson(storedHashMapString, type1);

        actionGroupList = new ArrayList<>();
        actionGroupListSorted = new ArrayList<>();

        // Keys are read in a fixed order from first to fifth fragment, so index i of
        // actionGroupListSorted is resolution i+1 whatever the HashMap's iteration order. With
        // rows for first and third fragments only, the list has two entries in that order.
        if (resolutionMap != null && resolutionMap.size() != 0) {
            actionGroupListSorted.clear();
            if (resolutionMap.containsKey("firstFragment")) {
                actionGroupListSorted.add(resolutionMap.get("firstFragment").get(2));
            }
            if (resolutionMap.containsKey("secondFragment")) {
                actionGroupListSorted.add(resolutionMap.get("secondFragment").get(2));
            }
            if (resolutionMap.containsKey("thirdFragment")) {
                actionGroupListSorted.add(resolutionMap.get("thirdFragment").get(2));
            }
            if (resolutionMap.containsKey("fourthFragment")) {
                actionGroupListSorted.add(resolutionMap.get("fourthFragment").get(2));
            }
            if (resolutionMap.containsKey("fifthFragment")) {
                actionGroupListSorted.add(resolutionMap.get("fifthFragment").get(2));
            }
        }

        // Parsed again from the same preference, so the map holds the same rows as the first
        // parse.
        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref", ""), new TypeToken<HashMap<String, ArrayList<String>>>() {
        }.getType());

        faultFoundlist = new ArrayList<>();
        if (resolutionMap != null) {
            if (resolutionMap.size() != 0) {
                // Fault-found values follow the HashMap's entry order, which need not match the
                // fragment order used for actionGroupListSorted.
                for (Map.Entry<String, ArrayList<String>> entry : resolutionMap.entrySet()) {
                    faultFoundlist.add(entry.getValue().get(1));
                }
            } else if (resolutionMap.size() == 0 && closureList != null && closureList.size() != 0) {
                closureList.clear();
            }
        }

        category = apiFetch.getString("Category", "");
        unitStatus = apiFetch.getString("UnitStatus", "");
        productGroup = apiFetch.getString("Group", "");

        // Editor shared by the whole activity; its puts only become visible to apiFetch reads
        // after commit or apply.
        apiEditor = apiFetch.edit();
        consumptionCount = apiFetch.getString("consumptioncount", "");
        reopenCount = apiFetch.getString("reopenCount", "");
        scantextadd = (TextView) findViewById(R.id.scantext);

        srTextFont = findViewById(R.id.srfont);
        additionalDetailsText = findViewById(R.id.additionalDetails);
        srTextFont.setTypeface(typeFaceSelectTitle);
        additionalDetailsText.setTypeface(typeFaceName);

        closeButton = findViewById(R.id.closebutton);
        submit = findViewById(R.id.submit);
        tcr = findViewById(R.id.tcrNum);
        tcr.setTypeface(addressFont);
        sr = findViewById(R.id.sr);
        // Shows the stored serial number as the screen's reference.
        sr.setText(apiFetch.getString("Serialno", ""));
        sr.setTypeface(typeFaceMainTitle);

        date = findViewById(R.id.date);
        feeAmount = findViewById(R.id.feeAmount);
        feeAmount.setTypeface(addressFont);
        spinner = findViewById(R.id.amcAsset);
        spn_status = findViewById(R.id.spinner);
        statusImageadditional = findViewById(R.id.statusImage);

        // Closure flags are used only when there is exactly one flag per action group. For
        // example, two resolutions with flags ["Y","N"] take the mixed branch below, while three
        // actions with two flags fall to the else-if at the end.
        if (closureList != null && closureList.size() != 0 && closureList.size() == actionGroupListSorted.size()) {
            // Mixed Y and N flags: the loop preselects a status from the first matching action
            // while "keyresolutionflag" reads true (default true when absent). The commit at the
            // end of each pass makes the stored false visible, so later matches fall through to
            // the plain else.
            if (closureList.contains("N") && closureList.contains("Y")) {
                for (int i = 0; i < actionGroupListSorted.size(); i++) {
                    if (actionGroupListSorted.get(i).equals("Part Required") && apiFetch.getBoolean("keyresolutionflag", true)) {
                        apiEditor.putBoolean("keyresolutionflag", false);
                        print(1);
                        setStatusSpinner();
                        // statusList is refilled in place, and every setStatusSpinner call in
                        // onCreate yields the same contents because actionGroupListSorted does not
                        // change here.
                        spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                        sttSelectSpinnerData = "Part Required";
                    } else if (actionGroupListSorted.get(i).equals("Pending") && apiFetch.getBoolean("keyresolutionflag", true)) {
                        apiEditor.putBoolean("keyresolutionflag", false);
                        print(2);
                        setStatusSpinner();
                        spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                        sttSelectSpinnerData = "Pending";
                    } else if (actionGroupListSorted.get(i).equals("Reschedule by Customer") && apiFetch.getBoolean("keyresolutionflag", true)) {
                        apiEditor.putBoolean("keyresolutionflag", false);
                        print(3);
                        setStatusSpinner();
                        spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                        sttSelectSpinnerData = "Re-Visit Required";
                    } else if (actionGroupListSorted.get(i).equals("Gas Charging Required") && apiFetch.getBoolean("keyresolutionflag", true)) {
                        apiEditor.putBoolean("keyresolutionflag", false);
                        setStatusSpinner();
                        print(4);
                        spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                        sttSelectSpinnerData = "Gas Charging Required";
                    } else if (actionGroupListSorted.get(i).equals("Estimate Given") && apiFetch.getBoolean("keyresolutionflag", true)) {
                        apiEditor.putBoolean("keyresolutionflag", false);
                        setStatusSpinner();
                        print(5);
                        spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                        sttSelectSpinnerData = "Re-Visit Required";
                    } else {
                        setStatusSpinner();
                        print(6);
                    }
                    apiEditor.commit();
                }

            } else if (closureList.contains("Y") && !closureList.contains("N")) {
                print(7);
                setStatusSpinner();
                spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                sttSelectSpinnerData = "Completed";
            } else if (closureList.contains("N") && !closureList.contains("Y")) {
                for (int i = 0; i < actionGroupListSorted.size(); i++) {
                    if (actionGroupListSorted.get(i).equals("Part Required") && apiFetch.getBoolean("keyresolutionflag", true)) {
                        apiEditor.putBoolean("keyresolutionflag", false);
                        setStatusSpinner();
                        print(8);
                        spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                        sttSelectSpinnerData = "Part Required";
                        apiEditor.commit();
                    } else if (actionGroupListSorted.get(i).equals("Pending") && apiFetch.getBoolean("keyresolutionflag", true)) {
                        apiEditor.putBoolean("keyresolutionflag", false);
                        setStatusSpinner();
                        print(9);
                        spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                        sttSelectSpinnerData = "Re-Visit Required";
                        apiEditor.commit();
                    } else if (actionGroupListSorted.get(i).equals("Reschedule by Customer") && apiFetch.getBoolean("keyresolutionflag", true)) {
                        apiEditor.putBoolean("keyresolutionflag", false);
                        setStatusSpinner();
                        print(10);
                        spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                        sttSelectSpinnerData = "Re-Visit Required";
                        apiEditor.commit();
                    } else if (actionGroupListSorted.get(i).equals("Gas Charging Required") && apiFetch.getBoolean("keyresolutionflag", true)) {
                        apiEditor.putBoolean("keyresolutionflag", false);
                        setStatusSpinner();
                        print(11);
                        spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                        sttSelectSpinnerData = "Gas Charging Required";
                        apiEditor.commit();
                    } else if (actionGroupListSorted.get(i).equals("Estimate Given") && apiFetch.getBoolean("keyresolutionflag", true)) {
                        apiEditor.putBoolean("keyresolutionflag", true);
                        setStatusSpinner();
                        print(12);
                        spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                        sttSelectSpinnerData = "Re-Visit Required";
                        apiEditor.commit();
                    }
                }
            } else if (actionGroupListSorted != null && closureList.size() == 0) {
                if (actionGroupListSorted.size() != 0) {
                    // At least one pending-type action is present and the eight done-type actions
                    // are not all present: walk every action with no flag check, so the last
                    // matching row in fragment order decides the preselection.
                    if ((actionGroupListSorted.contains("Part Required") || actionGroupListSorted.contains("Gas Charging Required") || actionGroupListSorted.contains("Re-Visit Required") || actionGroupListSorted.contains("Pending")) && !(actionGroupListSorted.contains("Part Replaced") && actionGroupListSorted.contains("Part Repaired") && actionGroupListSorted.contains("Customer Educated") && actionGroupListSorted.contains("Gas Charging Done") && actionGroupListSorted.contains("Customer Not Interested") && actionGroupListSorted.contains("Converted To AMC") && actionGroupListSorted.contains("AMC Offer Given") && actionGroupListSorted.contains("Alignment Done"))) {
                        for (int i = 0; i < actionGroupListSorted.size(); i++) {
                            if (actionGroupListSorted.get(i).equalsIgnoreCase("Part Required")) {
                                apiEditor.putBoolean("keyresolutionflag", false);
                                setStatusSpinner();
                                print(13);
                                spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                                sttSelectSpinnerData = "Part Required";
                                apiEditor.commit();
                            } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Pending")) {
                                apiEditor.putBoolean("keyresolutionflag", false);
                                setStatusSpinner();
                                print(14);
                                spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                                sttSelectSpinnerData = "Re-Visit Required";
                                apiEditor.commit();
                            } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Reschedule by Customer")) {
                                apiEditor.putBoolean("keyresolutionflag", false);
                                setStatusSpinner();
                                print(15);
                                spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                                sttSelectSpinnerData = "Re-Visit Required";
                                apiEditor.commit();
                            } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Gas Charging Required")) {
                                apiEditor.putBoolean("keyresolutionflag", false);
                                setStatusSpinner();
                                print(15);
                                spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                                sttSelectSpinnerData = "Gas Charging Required";
                                apiEditor.commit();
                            } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Estimate Given")) {
                                apiEditor.putBoolean("keyresolutionflag", false);
                                setStatusSpinner();
                                print(17);
                                spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                                sttSelectSpinnerData = "Re-Visit Required";
                                apiEditor.commit();
                            }
                        }

                    } else if ((actionGroupListSorted.contains("Part Replaced") || actionGroupListSorted.contains("Part Repaired") || actionGroupListSorted.contains("Customer Educated") || actionGroupListSorted.contains("Gas Charging Done") || actionGroupListSorted.contains("Customer Not Interested") || actionGroupListSorted.contains("Converted To AMC") || actionGroupListSorted.contains("AMC Offer Given") || actionGroupListSorted.contains("Alignment Done")) && !(actionGroupListSorted.contains("Part Required") && actionGroupListSorted.contains("Gas Charging Required") && actionGroupListSorted.contains("Re-Visit Required") && actionGroupListSorted.contains("Pending"))) {
                        setStatusSpinner();
                        print(18);
                        spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                        sttSelectSpinnerData = "Completed";
                    } else if ((actionGroupListSorted.contains("Part Replaced") || actionGroupListSorted.contains("Part Repaired") || actionGroupListSorted.contains("Customer Educated") || actionGroupListSorted.contains("Gas Charging Done") || actionGroupListSorted.contains("Customer Not Interested") || actionGroupListSorted.contains("Converted To AMC") || actionGroupListSorted.contains("AMC Offer Given") || actionGroupListSorted.contains("Alignment Done")) && (actionGroupListSorted.contains("Part Required") || actionGroupListSorted.contains("Gas Charging Required") || actionGroupListSorted.contains("Re-Visit Required") || actionGroupListSorted.contains("Pending"))) {
                        for (int i = 0; i < actionGroupListSorted.size(); i++) {
                            if (actionGroupListSorted.get(i).equalsIgnoreCase("Part Required")) {
                                apiEditor.putBoolean("keyresolutionflag", false);
                                setStatusSpinner();
                                print(19);
                                spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                                sttSelectSpinnerData = "Part Required";
                                apiEditor.commit();
                            } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Pending")) {
                                apiEditor.putBoolean("keyresolutionflag", false);
                                setStatusSpinner();
                                print(20);
                                spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                                sttSelectSpinnerData = "Re-Visit Required";
                                apiEditor.commit();
                            } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Reschedule by Customer")) {
                                apiEditor.putBoolean("keyresolutionflag", false);
                                setStatusSpinner();
                                print(21);
                                spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                                sttSelectSpinnerData = "Re-Visit Required";
                                apiEditor.commit();
                            } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Gas Charging Required")) {
                                apiEditor.putBoolean("keyresolutionflag", false);
                                setStatusSpinner();
                                print(22);
                                spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                                sttSelectSpinnerData = "Gas Charging Required";
                                apiEditor.commit();
                            } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Estimate Given")) {
                                apiEditor.putBoolean("keyresolutionflag", false);
                                setStatusSpinner();
                                print(23);
                                spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                                sttSelectSpinnerData = "Re-Visit Required";
                                apiEditor.commit();
                            }
                        }
                    }
                }
            } else {
                setStatusSpinner();
                print(24);
                spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                sttSelectSpinnerData = "Select Status";
                apiEditor.commit();
            }
        } else if (actionGroupListSorted != null && (closureList.size() == 0 || closureList.size() != actionGroupListSorted.size())) {
            if (actionGroupListSorted.size() != 0) {

                // Example: actions ["Pending","Gas Charging Required"] enter this loop. "Pending"
                // sets "Re-Visit Required", then "Gas Charging Required" overwrites it, and both
                // labels exist in the flag-2 option list.
                if ((actionGroupListSorted.contains("Part Required") || actionGroupListSorted.contains("Gas Charging Required") || actionGroupListSorted.contains("Re-Visit Required") || actionGroupListSorted.contains("Pending")) && !(actionGroupListSorted.contains("Part Replaced") && actionGroupListSorted.contains("Part Repaired") && actionGroupListSorted.contains("Customer Educated") && actionGroupListSorted.contains("Gas Charging Done") && actionGroupListSorted.contains("Customer Not Interested") && actionGroupListSorted.contains("Converted To AMC") && actionGroupListSorted.contains("AMC Offer Given") && actionGroupListSorted.contains("Alignment Done"))) {
                    for (int i = 0; i < actionGroupListSorted.size(); i++) {

                        if (actionGroupListSorted.get(i).equalsIgnoreCase("Part Required")) {
                            apiEditor.putBoolean("keyresolutionflag", false);
                            setStatusSpinner();
                            print(25);
                            spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                            sttSelectSpinnerData = "Part Required";
                            apiEditor.commit();
                        } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Pending")) {
                            apiEditor.putBoolean("keyresolutionflag", false);
                            setStatusSpinner();
                            print(26);
                            spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                            sttSelectSpinnerData = "Re-Visit Required";
                            apiEditor.commit();
                        } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Reschedule by Customer")) {
                            apiEditor.putBoolean("keyresolutionflag", false);
                            setStatusSpinner();
                            print(27);
                            spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                            sttSelectSpinnerData = "Re-Visit Required";
                            apiEditor.commit();
                        } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Gas Charging Required")) {
                            apiEditor.putBoolean("keyresolutionflag", false);
                            setStatusSpinner();
                            print(28);
                            spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                            sttSelectSpinnerData = "Gas Charging Required";
                            apiEditor.commit();
                        } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Estimate Given")) {
                            apiEditor.putBoolean("keyresolutionflag", false);
                            setStatusSpinner();
                            print(29);
                            spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                            sttSelectSpinnerData = "Re-Visit Required";
                            apiEditor.commit();
                        }
                    }

                } else if ((actionGroupListSorted.contains("Part Replaced") || actionGroupListSorted.contains("Part Repaired") || actionGroupListSorted.contains("Customer Educated") || actionGroupListSorted.contains("Gas Charging Done") || actionGroupListSorted.contains("Customer Not Interested") || actionGroupListSorted.contains("Converted To AMC") || actionGroupListSorted.contains("AMC Offer Given") || actionGroupListSorted.contains("Alignment Done")) && !(actionGroupListSorted.contains("Part Required") && actionGroupListSorted.contains("Gas Charging Required") && actionGroupListSorted.contains("Re-Visit Required") && actionGroupListSorted.contains("Pending"))) {
                    setStatusSpinner();
                    print(30);
                    spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                    sttSelectSpinnerData = "Completed";
                } else if ((actionGroupListSorted.contains("Part Replaced") || actionGroupListSorted.contains("Part Repaired") || actionGroupListSorted.contains("Customer Educated") || actionGroupListSorted.contains("Gas Charging Done") || actionGroupListSorted.contains("Customer Not Interested") || actionGroupListSorted.contains("Converted To AMC") || actionGroupListSorted.contains("AMC Offer Given") || actionGroupListSorted.contains("Alignment Done")) && (actionGroupListSorted.contains("Part Required") || actionGroupListSorted.contains("Gas Charging Required") || actionGroupListSorted.contains("Re-Visit Required") || actionGroupListSorted.contains("Pending"))) {
                    for (int i = 0; i < actionGroupListSorted.size(); i++) {

                        if (actionGroupListSorted.get(i).equalsIgnoreCase("Part Required")) {
                            apiEditor.putBoolean("keyresolutionflag", false);
                            setStatusSpinner();
                            print(31);
                            spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                            sttSelectSpinnerData = "Part Required";
                            apiEditor.commit();
                        } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Pending")) {
                            apiEditor.putBoolean("keyresolutionflag", false);
                            setStatusSpinner();
                            print(32);
                            spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                            sttSelectSpinnerData = "Re-Visit Required";
                            apiEditor.commit();
                        } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Reschedule by Customer")) {
                            apiEditor.putBoolean("keyresolutionflag", false);
                            setStatusSpinner();
                            print(33);
                            spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                            sttSelectSpinnerData = "Re-Visit Required";
                            apiEditor.commit();
                        } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Gas Charging Required")) {
                            apiEditor.putBoolean("keyresolutionflag", false);
                            setStatusSpinner();
                            print(34);
                            spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                            sttSelectSpinnerData = "Gas Charging Required";
                            apiEditor.commit();
                        } else if (actionGroupListSorted.get(i).equalsIgnoreCase("Estimate Given")) {
                            apiEditor.putBoolean("keyresolutionflag", false);
                            setStatusSpinner();
                            print(35);
                            spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                            sttSelectSpinnerData = "Re-Visit Required";
                            apiEditor.commit();
                        }
                    }
                }
            } else {
                setStatusSpinner();
                print(36);
                spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
                sttSelectSpinnerData = "Select Status";
                apiEditor.commit();
                Log.e("Null", "Null");
            }
        } else {
            setStatusSpinner();
            print(37);
            spn_status.setAdapter(new StatusAdapter(this, R.layout.spinner_status_item, R.id.txt, statusList));
            sttSelectSpinnerData = "Select Status";
            apiEditor.commit();
            Log.e("Null", "Null");
        }


        // Selects the first option whose text equals the chosen label; when none matches, the
        // spinner keeps index 0. For example, actions ["Part Required"] give the list ["Part
        // Required"], and index 0 is selected.
        if (statusList != null) {
            for (int i = 0; i < statusList.size(); i++) {
                if (sttSelectSpinnerData.equals(statusList.get(i).getText())) {
                    spn_status.setSelection(i);
                    break;
                }
            }
        }

        // Shows only the date part before the first space of the 24-hour timestamp; the field is
        // disabled so it cannot be edited.
        date.setText("TCR Date# [" + new SRListMain().getDateTwentyFour().split(" ")[0] + "]");
        date.setEnabled(false);
        date.setTypeface(addressFont);

        agreementNumber = new ArrayList<>();
        submit.setTypeface(typeFaceTitle);
        // A saved agreement is shown read-only as ["", number] with index 1 selected, so pos
        // becomes 1 and submit sends that number.
        if (!apiFetch.getString("AgreementNumber", "").equals("")) {
            agreementNumber.add("");
            agreementNumber.add(apiFetch.getString("AgreementNumber", ""));
            arrayAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, agreementNumber);
            spinner.setEnabled(false);
            spinner.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
            spinner.setAdapter(arrayAdapter);
            spinner.setSelection(1);
        } else if (unitStatus.equals("AMC")) {
            // An AMC unit with no saved agreement picks one of the account's agreements.
            prepareAmcAsset();
        } else {
            // Units that are not AMC get a single disabled placeholder, so pos stays 0 and submit
            // sends no agreement.
            agreementNumber.add("AMC cannot be selected");
            arrayAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, agreementNumber);
            spinner.setEnabled(false);
            spinner.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
            spinner.setAdapter(arrayAdapter);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Visit_Complete.class);
                startActivity(intent);
                finish();
            }
        });

        try {
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Index 0 is the blank, prompt or placeholder entry in every list this screen
                    // builds, so pos 0 always means no agreement.
                    pos = position;
                    // Recolours and restyles the selected item's text once the spinner has laid
                    // out a child view.
                    if (spinner != null && spinner.getChildCount() > 0) {
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                        ((TextView) view).setTypeface(addressFont);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Touching the status spinner clears both update flags and rebuilds the option list
            // before the dropdown opens. Returning false leaves normal touch handling in place.
            spn_status.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    apiEditor.putBoolean("keyUpdateFlag", false);
                    apiEditor.apply();
                    apiEditor.putBoolean("keyDetailUpdate", false);
                    apiEditor.apply();

                    setStatusSpinner();
                    print(38);
                    spn_status.setAdapter(new StatusAdapter(AdditionalDetails.this, R.layout.spinner_status_item, R.id.txt, statusList));
                    return false;
                }
            });

            spn_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps the index for submit and replaces the preselection text with the
                    // actual choice.
                    posStatus = position;
                    sttSelectSpinnerData = statusList.get(posStatus).getText();
                    // A switch on a null String throws NullPointerException, so null is turned
                    // into "" first.
                    if (sttSelectSpinnerData == null) sttSelectSpinnerData = "";
                    // Each handled label updates the icon and saves its status pair through
                    // setStatus. Unlisted labels such as "Part Replaced" and "Select Status" show
                    // the select icon and reset the pair via setStatus("").
                    switch (sttSelectSpinnerData) {
                        case "Completed":
                            statusImageadditional.setImageResource(R.drawable.completed);
                            setStatus(sttSelectSpinnerData);
                            break;
                        case "Part Required":
                            statusImageadditional.setImageResource(R.drawable.partrequired);
                            setStatus(sttSelectSpinnerData);
                            break;
                        case "Re-Visit Required":
                            statusImageadditional.setImageResource(R.drawable.seniorvisit);
                            setStatus(sttSelectSpinnerData);
                            break;
                        case "Gas Charging Required":
                            statusImageadditional.setImageResource(R.drawable.gasstatus);
                            setStatus(sttSelectSpinnerData);
                            break;
                        case "Cancel SR":
                            statusImageadditional.setImageResource(R.drawable.cancelsricon);
                            setStatus(sttSelectSpinnerData);
                            break;
                        case "Closed":
                            statusImageadditional.setImageResource(R.drawable.closed);
                            setStatus(sttSelectSpinnerData);
                            break;
                        default:
                            statusImageadditional.setImageResource(R.drawable.selectitem);
                            setStatus("");
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resolution Closed Error Checking
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                // Re-read at submit time so checks use the rows as they are stored now, not as
                // they were in onCreate.
                String storedHashMapString1 = apiFetch.getString("hashMapPref", "");
                java.lang.reflect.Type type2 = new TypeToken<HashMap<String, ArrayList<String>>>() {
                }.getType();
                resolutionMap = gson.fromJson(storedHashMapString1, type2);
                faultGroupList = new ArrayList<>();
                if (resolutionMap != null && resolutionMap.size() != 0) {
                    for (Map.Entry<String, ArrayList<String>> entry1 : resolutionMap.entrySet()) {
                        // Fault groups are collected in HashMap entry order, so index 0 is the
                        // first entry met, not necessarily the first fragment.
                        faultGroupList.add(entry1.getValue().get(0));
                    }
                    // An AMC unit with a non-empty first fault group must have an agreement
                    // chosen; pos 0 means none was picked.
                    if (!faultGroupList.get(0).equals("") && pos == 0 && unitStatus.equals("AMC")) {
                        Toast.makeText(AdditionalDetails.this, "You have entered visit details,so AMC number is required.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                String feeAmountData = feeAmount.getText().toString();
                String tcrData = tcr.getText().toString();
                // Out-of-warranty visits need both fee and TCR unless the stored visit sub-status
                // is "To be Cancelled(M)".
                if (unitStatus.equals("Out Of Warranty") && !apiFetch.getString("visitSubStatus", "").equals("To be Cancelled(M)") && (feeAmountData.equals("") || tcrData.equals(""))) {
                    Toast.makeText(AdditionalDetails.this, "Fee amount and tcr are mandatory", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (statusList != null && statusList.contains("Closed")) {
                    for (int i = 0; i < 5; i++) {
                        if (faultGroupList.get(i).trim().equals("") || faultFoundlist.get(i).trim().equals("") || actionGroupList.get(i).trim().equals("")) {
                            if (i == 0) {
                                Toast.makeText(AdditionalDetails.this, "Service request can't be Closed due to resolution no  " + (i + 1), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!faultGroupList.get(i).equals("")) {
                                Toast.makeText(AdditionalDetails.this, "Service request can't be Closed due to resolution no  " + (i + 1), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (closureList != null && closureList.size() != 0) {
                            if (!closureList.get(i).equals("Y") && (faultGroupList.get(i).trim().equals("") || faultFoundlist.get(i).trim().equals("") || actionGroupList.get(i).trim().equals("")) || apiEditor.putString("previousVisit", "Yes").equals("Yes") && !apiFetch.getString("ClosureFlag", "").equals("YES")) {
                                Toast.makeText(AdditionalDetails.this, "Service request can't be Closed due to resolution no  " + (i + 1), Toast.LENGTH_SHORT).show();
                                return;
                            } else if (actionGroupList.get(i).toString().equalsIgnoreCase("Part Required") || actionGroupList.get(i).toString().equalsIgnoreCase("Part Replaced")) {
                                Toast.makeText(AdditionalDetails.this, "Service request can't be Closed due to resolution no  " + (i + 1), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            break;
                        }
                    }
                }

                if (statusList != null && statusList.contains("Cancel SR")) {
                    if (!reopenCount.equals("") && !consumptionCount.equals("") && Integer.parseInt(reopenCount) > 0 && Integer.parseInt(consumptionCount) > 0) {
                        Toast.makeText(AdditionalDetails.this, "Service request can't be cancelled as part is consumed and reopen SR can't be cancelled.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!reopenCount.equals("") && Integer.parseInt(reopenCount) > 0) {
                        Toast.makeText(AdditionalDetails.this, "Reopen SR can't be cancelled.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!consumptionCount.equals("") && Integer.parseInt(consumptionCount) > 0) {
                        Toast.makeText(AdditionalDetails.this, "Part is consumed so SR can't be cancelled.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The status is taken from the spinner's current item, not from
                // sttSelectSpinnerData; a null item counts as an empty choice.
                ItemData item = (ItemData) spn_status.getSelectedItem();
                String StatusSelected = item != null ? item.getText() : "";
                if (!StatusSelected.isEmpty() && !StatusSelected.equals("Select Status")) {
                    // Recomputes the pair from the chosen label. For example, "Re-Visit Required"
                    // gives status "Pending" and sub-status "Revisit By Senior Engg", and "Part
                    // Replaced" gives "Pending" and "Part Replaced (M)".
                    setStatus(StatusSelected);
                    if (!status.isEmpty() && !subStatus.isEmpty()) {
                        // Index 0 is the blank or prompt entry, so no agreement number is sent.
                        if (pos == 0) {
                            amc = "";
                        } else {
                            amc = agreementNumber.get(pos);
                        }

                        // These entries are read back later: onResume restores "feeAmount" and
                        // "tcr", and prepareAmcAsset reselects "SpinnerPosition" the next time the
                        // agreement list loads.
                        apiEditor.putInt("position", posStatus);
                        apiEditor.putString("feeAmount", feeAmountData);
                        apiEditor.putString("tcr", tcrData);
                        // agreementMap is filled by prepareAmcAsset, keyed by agreement number.
                        // An unmapped key (no AMC, or a saved agreement) gives null, and on
                        // Android a null putString removes the "amc" key.
                        apiEditor.putString("amc", agreementMap.get(amc));
                        // Same date part as the one shown in the TCR date field.
                        apiEditor.putString("date", new SRListMain().getDateTwentyFour().split(" ")[0]);
                        apiEditor.putInt("SpinnerPosition", pos);
                        apiEditor.apply();
                        Intent intent = new Intent(getApplicationContext(), ServiceReportActivity.class);
                        intent.putExtra("sr_status", status);
                        intent.putExtra("sr_sub_status", subStatus);
                        // finish() removes this screen, so back from the report does not return
                        // here.
                        startActivity(intent);
                        finish();
                    } else {
                        // status or subStatus is empty, which happens when setStatus reset the
                        // pair.
                        logger("StatusSelected", "2: " + StatusSelected);
                        showToast("Please select valid status");
                    }
                } else {
                    showToast("Please select valid status");
                    logger("StatusSelected", "1: " + StatusSelected);
                }
            }
        });
    }


    /**
     * Queries the account's agreements with status Processed or Renewed whose end date passes the
     * filter built from the date part of "openDate". It fills agreementNumber and agreementMap
     * from the reply. The list starts empty, because onCreate calls this only on the AMC path with
     * no saved agreement.
     */
    void prepareAmcAsset() {
        // The dialog stays up until the response or failure callback dismisses it.
        progressDialog.show();
        String query = "([Agreement Status]='Processed' OR [Agreement Status]='Renewed')" + " AND [Agreement End Date]>=" + apiFetch.getString("openDate", "").split(" ")[0] + "+7";
        QueryAMCAssetRequest requestPojo = new QueryAMCAssetRequest(new Body(new SiebelMessage("Integration Object", "UPBG Agreement InterTable IO", "Siebel Hierarchical", new ListOfUPBGAgreementInterTableIO(new UPBGServiceAgreementInter(apiFetch.getString("Account_Id", ""), query)))));
        warrantyUserService.QueryAgreement(requestPojo).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> responseJson) {
                try {
                    // A response with no body throws here; the catch shows the backend message and
                    // the finally block still attaches the adapter.
                    JSONObject jsonObj1 = new JSONObject(responseJson.body().toString());
                    JSONObject response = jsonObj1.getJSONObject("SiebelMessage");
                    // ArrayAdapter keeps the list it is given, so numbers added to agreementNumber
                    // below appear once the adapter is set in finally.
                    arrayAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, agreementNumber);
                    if (response.has("UPBG Service Agreement Inter")) {
                        Object o = response.get("UPBG Service Agreement Inter");
                        // One agreement arrives as an object and several as an array. For example,
                        // an array of two gives ["Please select AMC", A1, A2] and two map entries
                        // from number to id.
                        if (o instanceof JSONObject) {
                            // It's a JSONObject
                            JSONObject obj = (JSONObject) o;
                            agreementNumber.add("Please select AMC");
                            agreementNumber.add(obj.getString("Agreement Number"));
                            agreementMap.put(obj.getString("Agreement Number"), obj.getString("Agreement Id"));
                        } else if (o instanceof JSONArray) {
                            // It's a JSONArray
                            JSONArray arr = (JSONArray) o;
                            // An empty array is treated like a missing key: one placeholder entry
                            // and a disabled, greyed spinner.
                            if (arr.length() == 0) {
                                agreementNumber.add("No AMC Found");
                                spinner.setEnabled(false);
                                spinner.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                            } else {
                                agreementNumber.add("Please select AMC");
                                for (int i = 0; i < arr.length(); i++) {
                                    agreementNumber.add(arr.getJSONObject(i).getString("Agreement Number"));
                                    agreementMap.put(arr.getJSONObject(i).getString("Agreement Number"), arr.getJSONObject(i).getString("Agreement Id"));
                                }
                            }
                        }
                    } else {
                        agreementNumber.add("No AMC Found");
                        spinner.setEnabled(false);
                        spinner.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_LONG).show();
                } finally {
                    spinner.setAdapter(arrayAdapter);
                    if (apiFetch.getInt("SpinnerPosition", 0) != 0) {
                        spinner.setSelection(apiFetch.getInt("SpinnerPosition", 0));
                    }
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Tells an offline device apart from a backend failure so the user sees the
                // matching message.
                if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
                    Toast.makeText(AdditionalDetails.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
                progressDialog.cancel();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Lets the scan integration inspect the result first; its return value is not used.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == SIGNATURE_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK reply from the signature screen with status "done" continues.
                // It then shows a confirmation and returns to the service request list.
                String status = intent.getExtras().getString("status");
                if (status.equalsIgnoreCase("done")) {
                    Toast mToast = Toast.makeText(getApplicationContext(), "Signature capture successful!", Toast.LENGTH_SHORT);
                    mToast.show();
                    Intent i = new Intent(getApplicationContext(), SRListMain.class);
                    startActivity(i);
                    finish();
                }
            }
        }
    }

    /**
     * Maps a display label to the status/sub-status pair and stores
     * "visitStatus"/"visitSubStatus". "Part Required" stores "Parts Have Been Ordered" as the
     * visit sub-status while subStatus keeps "Part Required (M)". "Part Replaced" sets only the
     * fields. Labels with no case, such as "Cancel SR" or "Closed", leave the fields and
     * preferences unchanged. "" and "Select Status" clear both.
     */
    void setStatus(String status) {
        switch (status) {
            case "Part Required":
                this.status = "Pending";
                this.subStatus = "Part Required (M)";
                apiEditor.putString("visitStatus", this.status);
                apiEditor.putString("visitSubStatus", "Parts Have Been Ordered");
                break;
            case "Part Replaced":
                this.status = "Pending";
                this.subStatus = "Part Replaced (M)";
                break;
            case "Re-Visit Required":
                this.status = "Pending";
                this.subStatus = "Revisit By Senior Engg";
                apiEditor.putString("visitStatus", this.status);
                apiEditor.putString("visitSubStatus", "Revisit By Senior Engg");
                break;
            case "Gas Charging Required":
                this.status = "Pending";
                this.subStatus = "Gas Charging";
                apiEditor.putString("visitStatus", this.status);
                apiEditor.putString("visitSubStatus", "Gas Charging");
                break;
            case "Completed":
                this.status = "Completed";
                this.subStatus = "Completed (M)";
                apiEditor.putString("visitStatus", this.status);
                apiEditor.putString("visitSubStatus", "Completed (M)");
                Log.d("code", status);
                break;
            case "":
            case "Select Status":
                this.status = "";
                this.subStatus = "";
                apiEditor.putString("visitStatus", this.status);
                apiEditor.putString("visitSubStatus", "");
                break;
            default:
                break;
        }
        // apply() saves the puts made above, plus anything else pending in the shared editor,
        // without blocking.
        apiEditor.apply();
    }

    /**
     * Asks for confirmation. Yes shows the stored visit sub-status and opens CaptureSignature with
     * the current status pair; No just dismisses the dialog.
     */
    void closedPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to close the service request?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(AdditionalDetails.this, "Selected Status:" + apiFetch.getString("visitSubStatus", ""), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(AdditionalDetails.this, CaptureSignature.class);
                intent.putExtra("sr_status", status);
                intent.putExtra("sr_sub_status", subStatus);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Restores fee and TCR saved by an earlier submit and resets "keyresolutionflag" to true, so
     * the next onCreate can preselect from the first matching resolution again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // getSharedPreferences returns the same instance for the same name, so apiEditor still
        // writes to this file.
        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", Context.MODE_PRIVATE);
        if (apiFetch != null) {
            if (!apiFetch.getString("feeAmount", "").equals("")) {
                feeAmount.setText(apiFetch.getString("feeAmount", ""));
            }
            if (!apiFetch.getString("tcr", "").equals("")) {
                tcr.setText(apiFetch.getString("tcr", ""));
            }
            if (apiFetch != null) {
                apiEditor.putBoolean("keyresolutionflag", true);
                apiEditor.apply();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the progress dialog from outliving the visible activity if the
        // agreement query is still running.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    /**
     * Logs a numbered marker under tag "Addi" so the log shows which preselection branch in
     * onCreate ran.
     */
    private void print(int i) {
        logger("Addi", String.valueOf(i));
    }

    /**
     * Picks the option set by priority: any "Part Required" action gives set 0, otherwise any
     * "Part Replaced" gives set 1, otherwise set 2.
     */
    private void setStatusSpinner() {
        if (actionGroupListSorted.contains("Part Required")) {
            getStatusOptions(0);
        } else if (actionGroupListSorted.contains("Part Replaced")) {
            getStatusOptions(1);
        } else {
            getStatusOptions(2);
        }
    }

    /**
     * Clears and refills statusList in place, so adapters built on it keep the same list object.
     * Set 0 and set 1 hold a single entry. Set 2 is "Select Status", "Gas Charging Required",
     * "Re-Visit Required", plus "Completed" only when at least one action exists; with no actions
     * it has three entries.
     */
    private void getStatusOptions(int flag) {
        if (statusList == null) {
            statusList = new ArrayList<>();
        }
        statusList.clear();
        if (flag == 0) {
            statusList.add(new ItemData("Part Required"));

        }
        if (flag == 1) {
            statusList.add(new ItemData("Part Replaced"));

        }
        if (flag == 2) {
            statusList.add(new ItemData("Select Status"));
            statusList.add(new ItemData("Gas Charging Required"));
            statusList.add(new ItemData("Re-Visit Required"));
            if (!actionGroupListSorted.isEmpty()) {
                statusList.add(new ItemData("Completed"));
            }

        }
    }

}
