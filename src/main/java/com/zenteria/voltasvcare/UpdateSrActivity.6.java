package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.UpdateSRRequest.ListOfUPBGSRDetailUpdateIO;
import com.zenteria.voltasvcare.UpdateSRRequest.UPBGSRDetailUpdate;
import com.zenteria.voltasvcare.UpdateSRRequest.UpdateSRRequest;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.google.gson.Gson;
import org.json.JSONObject;

/**
 * Screen logic that posts SR detail changes (lot, serial type, split serial) to the
 * SRDetailsUpdate service and keeps the returned values in shared preferences through apiEditor.
 */
public class UpdateSrActivity extends AppCompatActivity {
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    ProgressDialog progressDialog;
    String srnum,srId;
    /**
     * Stays true until a response returns an empty product group for a non-empty lot.
     */
    boolean groupExists = true;
    EditText lotNum;
    EditText split;
    boolean assetIdFlag=false;
    /**
     * Counts responses that came back without a product id or product group.
     */
    int productNullCount=0;
    String serialInput="";
    String splitInput="";
    AlertDialog custalertDialog;
    /**
     * True until the OK of the asset-not-found dialog is pressed for "SerialNumber".
     */
    boolean serialOkClicked=true;
    String selectedItem="";

    /**
     * Sends the lot, and with input source "Input" (any case) also serialInput, to the SR detail
     * update service. The lot is upper-cased and must not be null. The request is built from field
     * values at call time.
     */
    void updateSr(final String lot, final String inputsource) {
        final UpdateSRRequest updateSRRequest;
        if(inputsource.equalsIgnoreCase("Input")){
            updateSRRequest=new UpdateSRRequest(new com.zenteria.voltasvcare.UpdateSRRequest.Body(new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage("Integration Object","UPBGSRDetailUpdateIO", "Siebel Hierarchical",new ListOfUPBGSRDetailUpdateIO(new UPBGSRDetailUpdate(srnum,lot.toUpperCase(),serialInput)))));
        }
        else
        {
         updateSRRequest=new UpdateSRRequest(new com.zenteria.voltasvcare.UpdateSRRequest.Body(new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage("Integration Object","UPBGSRDetailUpdateIO", "Siebel Hierarchical",new ListOfUPBGSRDetailUpdateIO(new UPBGSRDetailUpdate(srnum,lot.toUpperCase())))));
        }
        // Serialised once here, so later changes to serialInput or srnum do not affect a request
        // already in flight.
        final String temp=new Gson().toJson(updateSRRequest);
        new ResetData().appendLog("Lot,Serialtype SrDetailUpdate request" + temp);

        final ServerConnection serverConnection=new ServerConnection();

        // The network call runs on a worker thread. Both callbacks hop back with runOnUiThread
        // because they touch views, dialogs and Toasts.
        final Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/SRDetailsUpdate", temp, true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, final HttpResponseContainers.HttpResponseEnum responseEnum) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {


                                    // Only the exact text "SUCCESS" with a non-null body is
                                    // parsed. Anything else clears the lot field and asks the user
                                    // to retry.
                                    if (responseEnum.toString().equals("SUCCESS") && response != null) {


                                        // The dialogs are closed before parsing, so they are gone
                                        // whichever branch follows.
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                            progressDialog.cancel();
                                        }
                                        if (custalertDialog != null) {
                                            custalertDialog.dismiss();
                                            custalertDialog.cancel();
                                        }
                                        // getJSONObject and getString throw when a key is missing.
                                        // The catch below only dismisses the dialogs, so a
                                        // malformed response shows no message and writes no lot,
                                        // sr_Id or Group.
                                        JSONObject jsonObject = new JSONObject(response).getJSONObject("SiebelMessage");

                                        JSONObject jsonObject1 = jsonObject.getJSONObject("UPBGSRDetailUpdate");

                                        String serialCheck = jsonObject1.getString("UPBG Product Group");
                                        String serialNo = jsonObject1.getString("Product Id");
                                        String assetId = jsonObject1.getString("Asset Id");
                                        String id = jsonObject1.getString("Id");
                                        String capacity= jsonObject1.getString("UPBG Capacity");
                                        // Capacity is saved before the serial and group checks, so
                                        // it is stored even when one of the early returns below is
                                        // taken.
                                        apiEditor.putString("keycapacity",capacity);
                                        apiEditor.apply();
                                        new ResetData().appendLog("Lot,Serialtype SrDetailUpdate Response" + response);
                                        // An empty Product Id with a non-empty lot field counts a
                                        // miss in productNullCount and passes control to
                                        // updateSrSerial with an empty serial and "Input". The
                                        // return skips storing lot, sr_Id and Group.
                                        if (serialNo.equals("") && !lotNum.getText().toString().equals("")) {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog.cancel();
                                            }
                                            if (custalertDialog != null) {
                                                custalertDialog.dismiss();
                                                custalertDialog.cancel();
                                            }
                                            productNullCount++;

                                            updateSrSerial("","Input");
                                            return;
                                        }
                                        // Shown only while serialInput is "Manual Mobile", no
                                        // "Serial" preference is saved and the OK of the asset
                                        // dialog has not been pressed yet. This branch does not
                                        // return, so the group check and the preference writes
                                        // below still run.
                                        if(serialInput.equals("Manual Mobile") && serialOkClicked && assetId.equals("") && apiFetch.getString("Serial","").equals(""))
                                        {

                                            showAssetNotFoundDialog("SerialNumber");
                                            if(progressDialog.isShowing())
                                                progressDialog.dismiss();
                                        }

                                        // An empty product group is handled the same way, and
                                        // groupExists is left false. Any non-empty group resets it
                                        // to true.
                                        if (serialCheck.equals("") && !lotNum.getText().toString().equals("")) {
                                            groupExists = false;
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                                progressDialog.cancel();
                                            }
                                            if (custalertDialog != null) {
                                                custalertDialog.dismiss();
                                                custalertDialog.cancel();
                                            }
                                            productNullCount++;

                                            updateSrSerial("","Input");
                                            return;
                                        } else {
                                            groupExists = true;
                                        }
                                        // The lot is stored only when an input source was given.
                                        // sr_Id and Group are always stored once this point is
                                        // reached.
                                        if(!inputsource.equals(""))
                                        {
                                            apiEditor.putString("lot", lot);
                                        }
                                        // The field keeps the id for later use in this screen,
                                        // alongside the stored preference.
                                        srId=id;
                                        apiEditor.putString("sr_Id",id);
                                        apiEditor.putString("Group", serialCheck);
                                        // One apply covers lot, sr_Id and Group, so they are
                                        // written together.
                                        apiEditor.apply();

                                    } else {
                                        lotNum.setText("");
                                        Toast.makeText(UpdateSrActivity.this, "Some error occured,please try again ", Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                    }
                                    if (custalertDialog != null) {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String message, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ResetData data=new ResetData();

                                // The connectivity check only picks the log text and the message
                                // shown. The dialogs are closed in both cases.
                                if(!(AppStatus.getInstance(getApplicationContext()).isOnline())){
                                    data.appendLog("Update Sr Serial no Response network issue, Message: "+message+"ResponseEnum: "+responseEnum.toString());

                                    Toast.makeText(UpdateSrActivity.this,"Please connect to Internet",Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    data.appendLog("Update Sr Serial no backend failure issue, Message: "+message+"ResponseEnum: "+responseEnum.toString());

                                    Toast.makeText(UpdateSrActivity.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();

                                }
                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                }
                                if(custalertDialog !=null) {
                                    custalertDialog.dismiss();
                                    custalertDialog.cancel();
                                }
                            }
                        });
                    }
                });

            }

        });
        thread.start();
    }

    /**
     * Sends the split serial for the current SR. An empty value still sends a request, with every
     * optional field empty, but its response is neither logged nor parsed and SerialSplit is not
     * stored.
     */
    void updateSplit(final String splitTextRef){
        final UpdateSRRequest updateSRRequest;
        if(!splitTextRef.equals(""))
        {
            updateSRRequest=new UpdateSRRequest(new com.zenteria.voltasvcare.UpdateSRRequest.Body(new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage("Integration Object","UPBGSRDetailUpdateIO", "Siebel Hierarchical",new ListOfUPBGSRDetailUpdateIO(new UPBGSRDetailUpdate(srnum,splitTextRef.toUpperCase(),splitInput,"")))));
        }
        else
        {
            updateSRRequest=new UpdateSRRequest(new com.zenteria.voltasvcare.UpdateSRRequest.Body(new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage("Integration Object","UPBGSRDetailUpdateIO", "Siebel Hierarchical",new ListOfUPBGSRDetailUpdateIO(new UPBGSRDetailUpdate(srnum,"","","")))));
        }

        final String temp=new Gson().toJson(updateSRRequest);
        new ResetData().appendLog("Update Split Request: "+ temp);

        final ServerConnection serverConnection=new ServerConnection();

        final Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/SRDetailsUpdate", temp, true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                // Here the status is compared ignoring case.
                                if (responseEnum.toString().equalsIgnoreCase("SUCCESS") && response != null) {


                                    if(progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                    }
                                    if(custalertDialog !=null) {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }
                                    // Only a non-empty split value has a response worth parsing.
                                    if(!splitTextRef.equals("")) {
                                        new ResetData().appendLog("Update Split Response: "+ response);
                                        JSONObject jsonObject = new JSONObject(response).getJSONObject("SiebelMessage");
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("UPBGSRDetailUpdate");
                                        // Fails into the catch block when the response has no asset id
                                        jsonObject1.getString("Asset Id");
                                        String split_serial= jsonObject1.getString("Split Serial");
                                        // An empty Split Serial marks the field red and clears it.
                                        // SerialSplit below is still written with the value that
                                        // was sent.
                                        if(split_serial.equals("")){
                                            Toast.makeText(UpdateSrActivity.this,"Both the serial numbers should be of different units",Toast.LENGTH_SHORT).show();
                                            split.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextdesignred));
                                            split.setText("");
                                        }else {
                                            split.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextupdatedesign));
                                        }
                                        // Saved after the split check whether or not Split Serial
                                        // came back empty.
                                        apiEditor.putString("SerialSplit",splitTextRef);
                                        apiEditor.apply();
                                    }
                                } else {
                                    if(progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                    }
                                    if(custalertDialog !=null) {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }
                                    split.setText("");
                                    Toast.makeText(UpdateSrActivity.this, "Some error occured,please try again ", Toast.LENGTH_SHORT).show();
                                }
                            }
                                catch (Exception e)
                                {
                                    if(progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                    }
                                    if(custalertDialog !=null) {
                                        custalertDialog.dismiss();
                                        custalertDialog.cancel();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String msg, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                                progressDialog.dismiss();
                                ResetData data=new ResetData();
                                if(!(AppStatus.getInstance(getApplicationContext()).isOnline()))
                                {
                                    data.appendLog("SrdetailUpdate Split Failure network response"+msg+"ResponseEnum: "+responseEnum.toString());

                                    Toast.makeText(UpdateSrActivity.this,"Please connect to Internet",Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    data.appendLog("SrdetailUpdate Split Failure backend response"+msg+"ResponseEnum: "+responseEnum.toString());

                                    Toast.makeText(UpdateSrActivity.this,"Our Backend System is facing some difficulties. Please try after some time.",Toast.LENGTH_SHORT).show();
                                }

                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                }
                                if(custalertDialog !=null) {
                                    custalertDialog.dismiss();
                                    custalertDialog.cancel();
                                }
                            }
                        });
                    }
                });

            }

        });
        thread.start();
    }


    /**
     * Raises the asset-not-found notice and records assetIdFlag both in the field and in
     * preferences. The dialog cannot be cancelled, so OK is the only way out. Only the input
     * "SerialNumber" (any case) clears serialOkClicked, which keeps updateSr from raising this
     * dialog again.
     */
    void showAssetNotFoundDialog(final String input)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateSrActivity.this);
        builder.setMessage("Serial no is not in universe. Please upload serial no image in serial no placeholder to continue");
        builder.setCancelable(false);
        assetIdFlag=true;
        apiEditor.putBoolean("assetIdFlag",true);
        // commit writes synchronously, so the flag is on disk before the dialog appears. The other
        // writes in this class use apply.
        apiEditor.commit();

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog.cancel();
                        }
                        if (custalertDialog != null) {
                            custalertDialog.dismiss();
                            custalertDialog.cancel();
                        }
                        if(input.equalsIgnoreCase("SerialNumber"))
                        {

                            serialOkClicked=false;
                        }
                        else {
                            Toast.makeText(UpdateSrActivity.this,"Some error occured.Input Error.",Toast.LENGTH_SHORT).show();

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog.cancel();
                            }
                            if (custalertDialog != null) {
                                custalertDialog.dismiss();
                                custalertDialog.cancel();
                            }
                        }



                    }
                });

        AlertDialog alert11 = builder.create();
        // The message and button views exist only after show(), so they are looked up and styled
        // afterwards.
        alert11.show();
        TextView textView=(TextView)alert11.getWindow().findViewById(android.R.id.message);
        Button b1 = (Button)alert11.getWindow().findViewById(android.R.id.button1);


        // The font is loaded from assets on every call, and the file must exist under that path or
        // creation throws.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");

        textView.setTextSize(25);
        b1.setTextSize(25);
        b1.setTextColor(Color.parseColor("#2F8BF3"));
        textView.setTypeface(face);
        b1.setTypeface(face);

    }

    /**
     * Asks for confirmation before the final update. It cannot be cancelled by tapping outside,
     * and NO only closes the dialog.
     */
    void LockPopup(final String updatedLot, final String updatedPurchasedFrom, final String updatedPurchasedDate, final String strSplitNo, String selected){

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(UpdateSrActivity.this);
        builder.setMessage("Are you sure you want to proceed? You won't be able to change the fields further.");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       new ResetData().appendLog("Process enter in Lockpopup function");

                            // Runs on the UI thread when YES is pressed, and passes the
                            // selectedItem field.
                            updateSr(updatedLot, updatedPurchasedFrom, updatedPurchasedDate, strSplitNo, selectedItem);

                    }
                });

        builder.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
        TextView textView=(TextView)alert11.getWindow().findViewById(android.R.id.message);
        Button b1 = (Button)alert11.getWindow().findViewById(android.R.id.button1);
        Button b2 = (Button)alert11.getWindow().findViewById(android.R.id.button2);


        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");

        textView.setTextSize(25);
        b1.setTextSize(25);
        b1.setTextColor(Color.parseColor("#2F8BF3"));
        b2.setTextSize(25);
        b2.setTextColor(Color.parseColor("#2F8BF3"));
        textView.setTypeface(face);
        b1.setTypeface(face);
        b2.setTypeface(face);


    }

}
