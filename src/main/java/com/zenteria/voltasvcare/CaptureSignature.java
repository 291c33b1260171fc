/*
 * Collects a drawn signature and turns the stored visit state into one or two POSTs. onCreate
 * reads the status pair and SR number, decides whether this is a cancellation, and adds a
 * SignaturePad. submit validates the input, saves the image, and calls endVisit, or calls
 * sendCancelSr directly if the visit was already ended. Each network call runs on its own thread
 * and reports back on the UI thread through requestFailed or submissionDone. The requestRunning
 * and visitEnded flags order these calls. buildResolutions joins the slot, charging and gas maps
 * kept in preferences with rows from the fault-found table.
 */
package com.zenteria.voltasvcare;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zenteria.voltasvcare.CancelSrRequest.ListOfUPBGCancelSRMobileBC;
import com.zenteria.voltasvcare.CancelSrRequest.ListOfUPBGSRCancelMobileRestAPIIO;
import com.zenteria.voltasvcare.CancelSrRequest.UPBGCancelSRMobileBC;
import com.zenteria.voltasvcare.CancelSrRequest.UPBGSRCancelMobileRestAPIBC;
import com.zenteria.voltasvcare.StartEndTimeRequest.Body;
import com.zenteria.voltasvcare.StartEndTimeRequest.ListOfUPBGSRResolutionAPIBC;
import com.zenteria.voltasvcare.StartEndTimeRequest.ListOfUPBGVisitResolutionUpdateIO;
import com.zenteria.voltasvcare.StartEndTimeRequest.SiebelMessage;
import com.zenteria.voltasvcare.StartEndTimeRequest.StartEndTime;
import com.zenteria.voltasvcare.StartEndTimeRequest.UPBGSRResolutionAPIBC;
import com.zenteria.voltasvcare.StartEndTimeRequest.UPBGSRVisitDetailAPIBC;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.splashscreen.ApplicationUtility;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Last step of a visit. The customer signs on the pad, and Submit ends the visit on the server
 * with UpdateVisitDetail, sending the resolutions, fee and remarks stored in "apiFetch" and the
 * status pair received as "sr_status"/"sr_sub_status".
 *
 * For a cancellation (sub-status "To be Cancelled(M)") the visit is ended without resolutions and
 * a CancelSR request follows. A reason is then required.
 *
 * On success the visit data is cleared and the SR list opens; when started for a result the
 * caller gets "status"="done" instead.
 */
public class CaptureSignature extends AppCompatActivity {

    /**
     * Compared case-sensitively in getIntentValues. Only an exact match turns this screen into a
     * cancellation.
     */
    public static final String CANCEL_SUB_STATUS = "To be Cancelled(M)";
    private static final String UPDATE_VISIT_URL = "https://crm-gateway.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/UpdateVisitDetail";
    /**
     * CancelSR is only ever sent after UpdateVisitDetail has succeeded for this screen.
     */
    private static final String CANCEL_SR_URL = "https://crm-gateway.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/CancelSR";
    /**
     * A fixed string passed into every end-visit record. It is not read from the installed
     * package.
     */
    private static final String APP_VERSION = "2.38";
    /**
     * Visit status of a finished visit, as QueryDetail reports it.
     */
    private static final String VISIT_DONE = "Done";
    private static final String DENORM_ASSIGN_FLAG = "N";
    /**
     * Action-taken value, matched ignoring case, that makes a resolution slot send its charging
     * value as the gas status.
     */
    private static final String GAS_CHARGING_DONE = "Gas Charging Done";
    /**
     * Business components the server returns on success.
     */
    private static final String VISIT_BC = "UPBGSRVisitDetailAPIBC";
    /**
     * Key whose presence under SiebelMessage confirms a CancelSR reply.
     */
    private static final String CANCEL_BC = "UPBGSRCancelMobileRestAPIBC";
    private static final String BACKEND_ERROR = "Our Backend System is facing some difficulties. Please try after some time.";
    /**
     * Preference keys of the five resolution slots. The array index is also the Integer key read
     * from ChargingMap and gasChargingDesc, so the order must match the slot numbers those maps
     * were written with.
     */
    private static final String[] SLOT_KEYS = {Const.KEY_FIRST_FRAG_NAME, Const.KEY_SECOND_FRAG_NAME,
            Const.KEY_THIRD_FRAG_NAME, Const.KEY_FOURTH_FRAG_NAME, Const.KEY_FIFTH_FRAG_NAME};
    /**
     * PCB choices for the same five slots. All of them are blanked in clearVisitData.
     */
    private static final String[] PCB_KEYS = {Const.KEY_FIRST_FRAG_PCB, Const.KEY_SECOND_FRAG_PCB,
            Const.KEY_THIRD_FRAG_PCB, Const.KEY_FOURTH_FRAG_PCB, Const.KEY_FIFTH_FRAG_PCB};

    TextView titleText, srFont, srText, statusText, hintText;
    EditText cancelReason;
    LinearLayout padHolder;
    Button clearButton, submitButton;
    ImageView closeButton;
    SignaturePad signaturePad;
    ProgressDialog progressDialog;
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    /**
     * Filled once in getIntentValues. Each falls back to a stored string whose default is empty.
     */
    String srStatus, srSubStatus, srNumber;
    /**
     * Decides the title, whether the reason box is shown and required, the request form, the
     * CancelSR follow-up and how back behaves.
     */
    boolean cancelRequest;
    /**
     * Set once UpdateVisitDetail has succeeded, so that a retry after a failed CancelSR sends
     * only CancelSR.
     */
    boolean visitEnded = false;
    /**
     * Blocks a second submit, and back or close, while a request is in flight. It is set in submit
     * and cleared only by requestFailed or submissionDone.
     */
    boolean requestRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; a request made after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_capture_signature);

        apiFetch = getApplicationContext().getSharedPreferences(Const.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Kept for the activity's lifetime; clearVisitData takes a fresh editor before it writes.
        apiEditor = apiFetch.edit();
        // Must run after apiFetch is assigned, because the fallbacks read it, and before the views
        // display srNumber and the status.
        getIntentValues();

        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Typeface typeFaceTitle = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        Typeface typeFaceName = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        Typeface addressFont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightCn.otf");

        titleText = findViewById(R.id.signatureTitle);
        srFont = findViewById(R.id.signatureSrFont);
        srText = findViewById(R.id.signatureSr);
        statusText = findViewById(R.id.signatureStatus);
        hintText = findViewById(R.id.signatureHint);
        cancelReason = findViewById(R.id.signatureCancelReason);
        padHolder = findViewById(R.id.signaturePadHolder);
        clearButton = findViewById(R.id.signatureClear);
        submitButton = findViewById(R.id.signatureSubmit);
        closeButton = findViewById(R.id.signatureClose);

        titleText.setTypeface(typeFaceTitle);
        srFont.setTypeface(typeFaceName);
        srText.setTypeface(typeFaceTitle);
        statusText.setTypeface(addressFont);
        hintText.setTypeface(addressFont);
        cancelReason.setTypeface(addressFont);
        clearButton.setTypeface(typeFaceTitle);
        submitButton.setTypeface(typeFaceTitle);

        srText.setText(srNumber);
        // Example: status "Open" with an empty sub-status shows "Status: Open"; with sub-status
        // "Pending" it shows "Status: Open / Pending".
        statusText.setText("Status: " + srStatus + (srSubStatus.isEmpty() ? "" : " / " + srSubStatus));
        if (cancelRequest) {
            titleText.setText("CANCEL SR");
            cancelReason.setVisibility(View.VISIBLE);
        }

        // Built in code to fill its holder. Its bitmap only exists after onSizeChanged gives the
        // pad a size.
        signaturePad = new SignaturePad(this);
        padHolder.addView(signaturePad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close takes the same path as the back key, including the block while a request
                // runs.
                onBackPressed();
            }
        });
    }

    /**
     * The extras win; the visit status stored by the earlier screens fills in when they are
     * missing. The SR number comes from "SRNUMBERINTENT" or else the stored "Serialno".
     */
    private void getIntentValues() {
        Intent intent = getIntent();
        srStatus = intent.getStringExtra("sr_status");
        srSubStatus = intent.getStringExtra("sr_sub_status");
        srNumber = intent.getStringExtra(Const.KEY_SR_NUMBER_INTENT);
        // The status pair is replaced only when its extra is absent, so an empty extra stays
        // empty. The SR number also falls back when its extra is empty.
        if (srStatus == null) {
            srStatus = apiFetch.getString(Const.KEY_VISIT_STATUS, "");
        }
        if (srSubStatus == null) {
            srSubStatus = apiFetch.getString(Const.KEY_VISIT_SUB_STATUS, "");
        }
        if (srNumber == null || srNumber.isEmpty()) {
            srNumber = apiFetch.getString(Const.KEY_SR_NUM, "");
        }
        // Example: "To be Cancelled(M)" sets cancelRequest, but "to be cancelled(m)" does not,
        // because equals is case sensitive.
        cancelRequest = CANCEL_SUB_STATUS.equals(srSubStatus);
    }

    /**
     * Checks run in this order: in-flight, signature, reason (cancellation only), status pair,
     * connectivity. The first check that fails shows its toast and nothing is sent. Only when all
     * pass is requestRunning set and the spinner shown.
     */
    void submit() {
        if (requestRunning) {
            return;
        }
        if (!signaturePad.isSigned()) {
            Toast.makeText(CaptureSignature.this, "Please take the customer's signature", Toast.LENGTH_SHORT).show();
            return;
        }
        final String reason = cancelReason.getText().toString().trim();
        if (cancelRequest && reason.isEmpty()) {
            Toast.makeText(CaptureSignature.this, "Please enter the reason for cancellation", Toast.LENGTH_SHORT).show();
            cancelReason.requestFocus();
            return;
        }
        if (srStatus.isEmpty() || srSubStatus.isEmpty()) {
            Toast.makeText(CaptureSignature.this, "Please select valid status", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!new ApplicationUtility().checkConnection(CaptureSignature.this)) {
            Toast.makeText(getApplicationContext(), "Please check your internet", Toast.LENGTH_SHORT).show();
            return;
        }
        requestRunning = true;
        progressDialog.show();
        // Written to app storage as signature-<SR>.png before any request, replacing an earlier
        // file for the same SR. Neither request carries the image.
        signaturePad.save(new File(getFilesDir(), "signature-" + srNumber + ".png"));
        // If UpdateVisitDetail succeeded but CancelSR failed, visitEnded is already true. A retry
        // therefore goes straight to CancelSR and the visit is not ended twice.
        if (visitEnded) {
            sendCancelSr(reason);
        } else {
            endVisit(reason);
        }
    }

    /**
     * POSTs UpdateVisitDetail on a worker thread. The answer must carry the visit BC under
     * SiebelMessage; an HTTP 200 without it counts as a failure.
     */
    void endVisit(final String reason) {
        // The request is built here on the worker thread because technicianAddress makes a
        // blocking geocoder lookup.
        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json;
                try {
                    json = new Gson().toJson(buildEndVisitRequest(technicianAddress(), reason));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            requestFailed(false);
                        }
                    });
                    return;
                }
                serverConnection.getServerConnection(UPDATE_VISIT_URL, json, true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum responseCode) {
                        // Success needs both the SUCCESS code and the visit BC in the reply. If
                        // either is missing, requestFailed(false) runs and the backend message is
                        // shown.
                        final boolean accepted = responseCode == HttpResponseContainers.HttpResponseEnum.SUCCESS
                                && hasBusinessComponent(response, VISIT_BC);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (!accepted) {
                                    requestFailed(false);
                                    return;
                                }
                                // Set before CancelSR is sent, so a CancelSR failure cannot cause
                                // the ended visit to be resent.
                                visitEnded = true;
                                if (cancelRequest) {
                                    sendCancelSr(reason);
                                } else {
                                    submissionDone();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String result, HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Transport failure: requestFailed checks connectivity to choose
                                // between the internet message and the backend message.
                                requestFailed(true);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * POSTs CancelSR on a worker thread; the answer must carry the cancel BC under SiebelMessage.
     */
    void sendCancelSr(final String reason) {
        final ServerConnection serverConnection = new ServerConnection();
        // Built on the UI thread, unlike the end-visit request, because it reads only preferences
        // and fields.
        final String json = new Gson().toJson(buildCancelRequest(reason));
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection(CANCEL_SR_URL, json, true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum responseCode) {
                        final boolean accepted = responseCode == HttpResponseContainers.HttpResponseEnum.SUCCESS
                                && hasBusinessComponent(response, CANCEL_BC);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // A rejection leaves visitEnded true, so the next submit resends
                                // only CancelSR.
                                if (accepted) {
                                    submissionDone();
                                } else {
                                    requestFailed(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String result, HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                requestFailed(true);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * The end-visit request. A cancellation, or a visit with no saved resolution, uses the form
     * without resolutions.
     */
    StartEndTime buildEndVisitRequest(String[] address, String reason) {
        // Missing preferences become empty strings, so the request is always built. address must
        // hold seven entries because indexes 0 to 6 are read.
        String visitId = apiFetch.getString(Const.KEY_VISIT_ID, "");
        // Locale.US keeps the digits ASCII whatever the device locale. The output is
        // month/day/year followed by 24-hour time with seconds.
        String endDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date());
        String fee = apiFetch.getString(Const.KEY_FEE_AMOUNT, "");
        String remarks = apiFetch.getString(Const.KEY_REMARKS, "");
        // A cancellation sends the typed reason as the remarks instead of the stored remarks.
        if (cancelRequest) {
            remarks = reason;
        }
        // A cancellation never sends resolutions, so the fault-found table is not opened for it.
        List<UPBGSRResolutionAPIBC> resolutions = cancelRequest ? new ArrayList<UPBGSRResolutionAPIBC>() : buildResolutions(visitId);

        UPBGSRVisitDetailAPIBC visit;
        // The constructor without a list is used when no slot produced a resolution, so no
        // resolution list is passed at all.
        if (resolutions.isEmpty()) {
            visit = new UPBGSRVisitDetailAPIBC(visitId, DENORM_ASSIGN_FLAG, endDate, VISIT_DONE, fee, remarks,
                    srStatus, srSubStatus, address[0], address[1], address[2], address[3], address[4], address[5],
                    address[6], APP_VERSION, contentViewFlag());
        } else {
            visit = new UPBGSRVisitDetailAPIBC(visitId, DENORM_ASSIGN_FLAG, endDate, VISIT_DONE,
                    new ListOfUPBGSRResolutionAPIBC(resolutions), fee, remarks, srStatus, srSubStatus,
                    address[0], address[1], address[2], address[3], address[4], address[5], address[6],
                    APP_VERSION, contentViewFlag());
        }
        // The end forms leave TechId out; the lock requests send it, so it is sent here too.
        visit.techId = apiFetch.getString(Const.KEY_TECHID, "");
        return new StartEndTime(new Body(new SiebelMessage("Integration Object", "UPBGVisitResolutionUpdateIO",
                "Siebel Hierarchical", new ListOfUPBGVisitResolutionUpdateIO(visit))));
    }

    /**
     * One entry per filled slot of hashMapPref (fault group, fault found, action taken, remarks,
     * serial, product group, category, capacity). The flags come from the fault-found table for
     * the unit's category and group, as Visit_Complete looks them up. A gas-charged slot sends
     * its ChargingMap value as the gas status and its gasChargingDesc text in the description;
     * another slot's ChargingMap value is its PCB error, which goes to the description.
     */
    List<UPBGSRResolutionAPIBC> buildResolutions(String visitId) {
        // Returns an empty list when the slot map is missing, empty or fails to parse.
        // buildEndVisitRequest then uses the form without resolutions.
        List<UPBGSRResolutionAPIBC> resolutions = new ArrayList<>();
        Gson gson = new Gson();
        HashMap<String, ArrayList<String>> resolutionMap = null;
        HashMap<Integer, String> chargingMap = null;
        HashMap<Integer, String> gasDescriptionMap = null;
        try {
            Type resolutionType = new TypeToken<HashMap<String, ArrayList<String>>>() {
            }.getType();
            resolutionMap = gson.fromJson(apiFetch.getString(Const.KEY_HASH_MAP_PREF, ""), resolutionType);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // A missing key reads as an empty string, and Gson yields null for it, so that case also
        // returns no resolutions.
        if (resolutionMap == null || resolutionMap.isEmpty()) {
            return resolutions;
        }
        // Map keys are Integer, so a stored key that is not a number fails the parse. The failure
        // is caught below and leaves that map null.
        Type slotType = new TypeToken<HashMap<Integer, String>>() {
        }.getType();
        try {
            // A missing or unparsable charging map only blanks the charging values; the slots are
            // still sent.
            chargingMap = gson.fromJson(apiFetch.getString(Const.KEY_CHARGING_MAP, ""), slotType);
        } catch (JsonParseException | NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            gasDescriptionMap = gson.fromJson(apiFetch.getString(Const.KEY_GAS_CHARGING_DESC, ""), slotType);
        } catch (JsonParseException | NumberFormatException e) {
            e.printStackTrace();
        }

        String category = apiFetch.getString(Const.KEY_CATEGORY, "");
        String productGroup = apiFetch.getString(Const.KEY_GROUP, "");
        FaultFoundHandler faultFoundHandler = new FaultFoundHandler(getApplicationContext());
        // One readable database is used for every slot. The handler is closed in the finally block
        // even if a lookup throws.
        SQLiteDatabase sqLiteDatabase = faultFoundHandler.getReadableDatabase();
        try {
            // Slots are visited first to fifth. A slot whose entry 0 (fault group) is absent or
            // empty is skipped, so the slot number and the position in the returned list can
            // differ.
            for (int slot = 0; slot < SLOT_KEYS.length; slot++) {
                ArrayList<String> resolution = resolutionMap.get(SLOT_KEYS[slot]);
                if (resolution == null || item(resolution, 0).isEmpty()) {
                    continue;
                }
                String faultGroup = item(resolution, 0);
                String faultFound = item(resolution, 1);
                String actionTaken = item(resolution, 2);
                String remark = item(resolution, 3);

                // fields is read by position. A null or shorter list gives empty strings through
                // item.
                ArrayList<String> fields = faultFoundHandler.getFields(sqLiteDatabase, actionTaken, faultFound, faultGroup, category, productGroup);
                String actionGroup = faultFoundHandler.getActionGroup(sqLiteDatabase, actionTaken, faultFound, faultGroup, category, productGroup);

                String chargingValue = chargingMap == null ? "" : nonNull(chargingMap.get(slot));
                String gasStatus = "";
                String extra = chargingValue;
                // Example: a slot with action "Gas Charging Done", ChargingMap value "A" and
                // gasChargingDesc value "B" sends gas status "A" and adds "B" to the description.
                // With any other action, "A" goes into the description and the gas status stays
                // empty.
                if (GAS_CHARGING_DONE.equalsIgnoreCase(actionTaken)) {
                    gasStatus = chargingValue;
                    extra = gasDescriptionMap == null ? "" : nonNull(gasDescriptionMap.get(slot));
                }
                // Example: remark "noisy" with extra "E5" gives "noisy | E5". An empty remark
                // gives just "E5", and a blank extra leaves the remark unchanged.
                String description = remark.trim();
                if (!extra.trim().isEmpty()) {
                    description = description.isEmpty() ? extra.trim() : description + " | " + extra.trim();
                }

                resolutions.add(new UPBGSRResolutionAPIBC(visitId, faultGroup, faultFound, actionTaken, actionGroup,
                        item(fields, 0), item(fields, 1), item(fields, 3), item(fields, 2), gasStatus,
                        item(fields, 4), item(fields, 5), description,
                        item(resolution, 4), item(resolution, 5), item(resolution, 6), item(resolution, 7)));
            }
        } finally {
            faultFoundHandler.close();
        }
        return resolutions;
    }

    /**
     * The cancel request. The root class of the CancelSrRequest models is not in the project, so
     * its Body is wrapped under "body" here, the shape every other request has.
     */
    JsonObject buildCancelRequest(String reason) {
        // Example: SR "1-ABC" with reason "duplicate" gives "Service request 1-ABC is marked To be
        // Cancelled(M). Reason: duplicate".
        String smsMessage = "Service request " + srNumber + " is marked " + srSubStatus + ". Reason: " + reason;
        List<UPBGCancelSRMobileBC> messages = new ArrayList<>();
        // One message entry built from the stored SR id and phone number. Either value is empty if
        // it is not stored.
        messages.add(new UPBGCancelSRMobileBC(apiFetch.getString(Const.KEY_SR_ID, ""),
                apiFetch.getString(Const.KEY_SA_PHONE, ""), smsMessage));
        // The reason fills two separate fields of the cancel record.
        UPBGSRCancelMobileRestAPIBC cancel = new UPBGSRCancelMobileRestAPIBC(srNumber, srSubStatus, srStatus,
                reason, reason, new ListOfUPBGCancelSRMobileBC(messages));
        com.zenteria.voltasvcare.CancelSrRequest.Body body = new com.zenteria.voltasvcare.CancelSrRequest.Body(
                new com.zenteria.voltasvcare.CancelSrRequest.SiebelMessage("Integration Object",
                        "UPBGSRCancelMobileRestAPIIO", "Siebel Hierarchical", new ListOfUPBGSRCancelMobileRestAPIIO(cancel)));
        Gson gson = new Gson();
        JsonObject root = new JsonObject();
        // toJsonTree honours the models' annotations, and the tree is placed under a lowercase
        // "body" key.
        root.add("body", gson.toJsonTree(body));
        return root;
    }

    /**
     * "Y" only when the troubleshooting content was opened for this SR.
     */
    private String contentViewFlag() {
        // Both conditions must hold: the visited flag is "Y" and the stored current SR matches
        // this SR, ignoring case. A flag left over from another SR gives "N".
        boolean visited = "Y".equalsIgnoreCase(apiFetch.getString(Const.KEY_CONTENT_VISITED, ""))
                && srNumber.equalsIgnoreCase(apiFetch.getString(Const.KEY_CURRENT_SR, ""));
        return visited ? "Y" : "N";
    }

    /**
     * Feature, locality, sub-admin area, admin area, country, first address line and postal code
     * of the last known position, or empty strings when there is no permission, no fix or no
     * geocoder answer. Runs on the worker thread.
     */
    private String[] technicianAddress() {
        // Always returned at full length, so buildEndVisitRequest can read indexes 0 to 6 without
        // checks.
        String[] address = {"", "", "", "", "", "", ""};
        try {
            boolean fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!fine && !coarse) {
                return address;
            }
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return address;
            }
            Location best = null;
            // Only enabled providers are asked. The last known fix with the newest time wins, and
            // no new fix is requested.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best == null || !Geocoder.isPresent()) {
                return address;
            }
            // Asks for at most one result. This blocking lookup is why the method is called from
            // the worker thread.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address found = addresses.get(0);
                address[0] = nonNull(found.getFeatureName());
                address[1] = nonNull(found.getLocality());
                address[2] = nonNull(found.getSubAdminArea());
                address[3] = nonNull(found.getAdminArea());
                address[4] = nonNull(found.getCountryName());
                address[5] = found.getMaxAddressLineIndex() >= 0 ? nonNull(found.getAddressLine(0)) : "";
                address[6] = nonNull(found.getPostalCode());
            }
        } catch (Exception e) {
            // The address is optional; the visit is ended without it.
            e.printStackTrace();
        }
        return address;
    }

    /**
     * True only when the reply parses as JSON, has a SiebelMessage object, and that object holds a
     * non-null value under the key. A null reply, unparsable text, a missing envelope or a JSON
     * null all give false.
     */
    static boolean hasBusinessComponent(String response, String businessComponent) {
        if (response == null) {
            return false;
        }
        try {
            JSONObject siebelMessage = new JSONObject(response).getJSONObject("SiebelMessage");
            return siebelMessage.has(businessComponent) && !siebelMessage.isNull(businessComponent);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only onFailure passes true. Rejections after a reply pass false and always show the backend
     * message. The signature and reason stay in place, so submit can be pressed again.
     */
    void requestFailed(boolean transportFailure) {
        requestRunning = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (transportFailure && !new ApplicationUtility().checkConnection(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Please check your internet", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), BACKEND_ERROR, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Order: the flag and spinner are reset, the data is cleared, then either a result goes to the
     * caller or SRListMain opens, and finally the screen finishes.
     */
    void submissionDone() {
        requestRunning = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        clearVisitData();
        Toast.makeText(getApplicationContext(), cancelRequest ? "SR cancellation submitted successfully" : "Visit details submitted successfully", Toast.LENGTH_SHORT).show();
        if (getCallingActivity() != null) {
            // AdditionalDetails opens the SR list itself on this result.
            setResult(Activity.RESULT_OK, new Intent().putExtra("status", "done"));
        } else {
            // CLEAR_TOP reuses an SRListMain already on the back stack and removes the screens
            // above it.
            startActivity(new Intent(getApplicationContext(), SRListMain.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }

    /**
     * ResetData clears the SR's working state. The gas charging details, the visit sub-status and
     * the PCB choices that feed ChargingMap are not covered by it and are cleared here. visitId
     * stays: the next start of a visit unlocks it.
     */
    void clearVisitData() {
        new ResetData().reset(getApplicationContext());
        apiEditor = apiFetch.edit();
        apiEditor.putString(Const.KEY_GAS_CHARGING_DESC, "");
        apiEditor.putString(Const.KEY_VISIT_SUB_STATUS, "");
        // All five PCB keys are blanked, whether or not the slot was used.
        for (String key : PCB_KEYS) {
            apiEditor.putString(key, "");
        }
        apiEditor.apply();
    }

    /**
     * A cancellation goes back to the screen it came from. The end of a visit goes back to the
     * report, which finished itself when it opened this screen.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while a request runs, so the screen cannot close with a callback still
        // pending.
        if (requestRunning) {
            return;
        }
        // Only a normal visit that has not ended reopens ServiceReportActivity with the same
        // status pair. A cancellation, or a visit already ended, just finishes.
        if (!cancelRequest && !visitEnded) {
            startActivity(new Intent(getApplicationContext(), ServiceReportActivity.class)
                    .putExtra("sr_status", srStatus)
                    .putExtra("sr_sub_status", srSubStatus));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // closed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * A null list, an index past the end or a null entry each give an empty string. Every caller
     * passes a non-negative constant index.
     */
    private static String item(List<String> list, int index) {
        if (list == null || index >= list.size()) {
            return "";
        }
        return nonNull(list.get(index));
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Draws the finger path onto a white bitmap. A stroke counts as a signature once the finger
     * has moved; a bare tap does not.
     */
    static class SignaturePad extends View {

        /**
         * Converted to pixels with the display density in the constructor; for example, density
         * 2.0 gives 6 px.
         */
        private static final float STROKE_WIDTH_DP = 3f;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        /**
         * Holds the finished strokes. The stroke in progress stays in path until the finger lifts.
         */
        private Bitmap bitmap;
        private Canvas bitmapCanvas;
        private float lastX, lastY;
        /**
         * Set by the first move and reset only by clear.
         */
        private boolean signed = false;

        SignaturePad(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A zero-size layout pass keeps the current bitmap.
            if (w <= 0 || h <= 0) {
                return;
            }
            // The old drawing is copied to the top-left of a new white bitmap, so a resize keeps
            // the signature but crops it if the pad shrinks. The old bitmap is recycled only after
            // the copy.
            Bitmap resized = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resized);
            canvas.drawColor(Color.WHITE);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, null);
                bitmap.recycle();
            }
            bitmap = resized;
            bitmapCanvas = canvas;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
            // The stroke in progress is drawn over the committed bitmap on each frame.
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (getParent() != null) {
                        // Keeps a scrolling parent from taking over the gesture mid-stroke.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    path.reset();
                    path.moveTo(x, y);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Points batched into this event are replayed first, so fast strokes keep
                    // their shape.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    lineTo(x, y);
                    // Only a move marks the pad as signed. A tap gives DOWN then UP with no MOVE,
                    // so it leaves signed false.
                    signed = true;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    lineTo(x, y);
                    // The finished stroke is committed to the bitmap and path is cleared, so after
                    // this the stroke comes only from the bitmap.
                    if (bitmapCanvas != null) {
                        bitmapCanvas.drawPath(path, paint);
                    }
                    path.reset();
                    invalidate();
                    // Reports the finished gesture as a click for accessibility; the override
                    // below exists for that call.
                    performClick();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture commits what was drawn so far instead of dropping it.
                    if (bitmapCanvas != null) {
                        bitmapCanvas.drawPath(path, paint);
                    }
                    path.reset();
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        private void lineTo(float x, float y) {
            // The previous point is the control point and the midpoint to the new point is the
            // end. Example: last point (0,0) and new point (10,20) give a curve ending at (5,10),
            // where the next segment starts.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        void clear() {
            path.reset();
            if (bitmap != null) {
                // Erased to white rather than transparent, so a saved PNG after clearing still has
                // a white background.
                bitmap.eraseColor(Color.WHITE);
            }
            signed = false;
            invalidate();
        }

        boolean isSigned() {
            return signed;
        }

        /**
         * Saves what is drawn as a PNG image.
         */
        boolean save(File file) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Returns false when the pad was never laid out, because there is no bitmap. The
                // stream is closed either way. PNG is lossless, so the quality value has no
                // effect.
                return bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
