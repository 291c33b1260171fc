/*
 * Lets a user enter or scan a part number, looks it up on a Siebel REST service and opens
 * PartsDisplayActivity with the returned part's details. Submitting a non-empty number shows a
 * blocking spinner and calls checkPart. checkPart builds the request from the number and the
 * technician id held in the session, serialises it with Gson and sends it from a new thread. Both
 * callbacks move to the UI thread through the host activity and hide the spinner. They then start
 * the display screen, show "No record exists", or show an error toast. A scan only fills the input
 * field; the lookup still waits for the submit button.
 */
package com.zenteria.voltasvcare.InventoryFragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.ByPartRequest.Body;
import com.zenteria.voltasvcare.ByPartRequest.ByPartRequest;
import com.zenteria.voltasvcare.ByPartRequest.Header;
import com.zenteria.voltasvcare.ByPartRequest.ListOfUPBGMobilePartRestApiIO;
import com.zenteria.voltasvcare.ByPartRequest.SiebelMessage;
import com.zenteria.voltasvcare.ConstantsClass;
import com.zenteria.voltasvcare.PartsDisplayActivity;
import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.ServerConnection;
import com.zenteria.voltasvcare.SessionManagement.SessionManager;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.remote.UserService;
import com.zenteria.voltasvcare.splashscreen.ApplicationUtility;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.json.JSONObject;

import java.util.HashMap;

public class ByParts extends Fragment {

    TextView scantext;
    ImageView barcode;

    Button byparts;
    EditText partNum;
    /**
     * The last submitted number; callActivity forwards it as "partNum", so it is set in the click
     * handler before checkPart runs.
     */
    String num;
    UserService userService;
    /**
     * Built non-cancelable, so only the request callbacks hide it.
     */
    ProgressDialog progressDialog;
    SessionManager sessionManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_by_parts, container, false);


        byparts = (Button) v.findViewById(R.id.submit);
        barcode = (ImageView) v.findViewById(R.id.barcode);
        scantext = (TextView) v.findViewById(R.id.scantext);
        partNum = (EditText) v.findViewById(R.id.PartNum);

        Typeface ultralight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        Typeface condensedbold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UniversLTStd-LightCn.otf");
        byparts.setTypeface(ultralight);
        partNum.setTypeface(condensedbold);

        progressDialog = new ProgressDialog(getActivity(), R.style.ProgressTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A transparent window background leaves only the spinner itself visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        byparts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = String.valueOf(partNum.getText());
                // Only a completely empty field is refused; a field of spaces is sent as typed.
                if (!num.equals("")) {
                    progressDialog.show();
                    checkPart(num);

                } else {
                    Toast.makeText(getActivity(), "Please enter a valid part number", Toast.LENGTH_SHORT).show();
                }
            }


        });

        scantext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Binding the scanner to this fragment routes the scan result to this fragment's
                // onActivityResult.
                IntentIntegrator integrator = IntentIntegrator.forSupportFragment(
                        ByParts.this);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                // Uses camera 0, and ALL_CODE_TYPES lets any barcode format the scanner supports
                // be read.
                integrator.setCameraId(0);
                integrator.setPrompt("Scan");
                integrator.setBeepEnabled(false);
                integrator.setOrientationLocked(false);
                integrator.setBarcodeImageEnabled(true);
                integrator.initiateScan();
            }
        });
        return v;
    }


    /**
     * Each value lands under the extra key named after the JSON field it came from: HO under
     * "AvlH", BH under "AvlF", GH under "AvlB". "partNum" carries the typed number, which may
     * differ from the returned "Part".
     */
    void callActivity(String part, String price, String partName, String HO, String BH, String GH) {
        Intent callballonTap = new Intent(getActivity().getApplicationContext(), PartsDisplayActivity.class);
        callballonTap.putExtra("Part", part);
        callballonTap.putExtra("Price", price);
        callballonTap.putExtra("PartName", partName);
        callballonTap.putExtra("AvlH", HO);
        callballonTap.putExtra("AvlF", BH);
        callballonTap.putExtra("AvlB", GH);
        callballonTap.putExtra("partNum", num);
        startActivity(callballonTap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The shared flag is cleared on every result, scan or not, before the result is inspected.
        ConstantsClass.APP_FROM_BACKGROUND_STATE = false;
        // Returns null for request codes the scanner did not start; those go to the superclass
        // instead.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Contents are null when the scan is cancelled, which leaves the field as it was.
            if (result.getContents() != null) {
                partNum.setText(result.getContents().toString());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    void checkPart(String num) {
        // Session details are read fresh on each lookup, so the technician id is whatever the
        // session holds at submit time.
        sessionManager=new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        String id = user.get("techId");
        // The inner Header carries the part number and technician id; the outer layers name the
        // integration object and message format.
        ByPartRequest q = new ByPartRequest(new Body(new SiebelMessage("Integration Object", "UPBGMobilePartRestApiIO", "Siebel Hierarchical", new ListOfUPBGMobilePartRestApiIO(new Header(num, id)))));
        final ByPartRequest finalQ = q;
        final ServerConnection serverConnection = new ServerConnection();
        // The request runs off the UI thread; the callbacks below move back to the UI thread
        // before touching views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String serverUrl = "https://api.service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/BOMPartCategory";
                serverConnection.getServerConnection(serverUrl, new Gson().toJson(finalQ), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum requestCode) {
                        // A null activity means the fragment is no longer attached, and the
                        // response is dropped.
                        final android.app.Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                    // The reply must hold SiebelMessage.Header; a missing level
                                    // throws JSONException, which the catch turns into "Part not
                                    // found".
                                    JSONObject obj = new JSONObject(response.toString()).getJSONObject("SiebelMessage").getJSONObject("Header");

                                    // A Header without Items is treated as no match, not as an
                                    // error.
                                    if (obj.has("Items")) {
                                        // Items must be a single object holding all six string
                                        // fields; if any is absent, getString throws and the catch
                                        // shows "Part not found".
                                        JSONObject obj2 = obj.getJSONObject("Items");
                                        String part = obj2.getString("Part");
                                        String price = obj2.getString("Price");
                                        String partName = obj2.getString("PartName");
                                        String HO = obj2.getString("AvlH");
                                        String BH = obj2.getString("AvlF");
                                        String GH = obj2.getString("AvlB");
                                        callActivity(part, price, partName, HO, BH, GH);
                                    } else {
                                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), "No record exists", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                } catch (Exception e) {
                                    // Hiding the dialog again here has no effect if the try
                                    // already hid it.
                                    if(progressDialog!=null)
                                    {
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                    }
                                    Toast toast = Toast.makeText(getActivity(), "Part not found", Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            }


                        });

                    }

                    @Override
                    public void onFailure(String errorMessage, HttpResponseContainers.HttpResponseEnum requestCode) {
                        // Toasts need the UI thread; the callback runs on the request's thread.
                        final android.app.Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                        ApplicationUtility applicationUtility = new ApplicationUtility();
                        // The connectivity check picks the message: with no network the user gets
                        // an internet hint, otherwise the failure is put down to the server.
                        if (!applicationUtility.checkConnection(getActivity())) {
                            Toast.makeText(getActivity(), "Please check your internet", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "We are facing some issue from backend! Please try after some time", Toast.LENGTH_SHORT).show();

                        }
                        // The dialog is hidden after the toast in both branches.
                        progressDialog.dismiss();
                        progressDialog.cancel();
                        });
                    }

                });
            }
        }).start();
    }
}
