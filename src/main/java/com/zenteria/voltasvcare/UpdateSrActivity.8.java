package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.UpdateSRRequest.ListOfUPBGSRDetailUpdateIO;
import com.zenteria.voltasvcare.UpdateSRRequest.UPBGSRDetailUpdate;
import com.zenteria.voltasvcare.UpdateSRRequest.UpdateSRRequest;
import com.zenteria.voltasvcare.model.ItemData;
import com.zenteria.voltasvcare.model.StatusAdapter;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import org.json.JSONObject;

public class UpdateSrActivity extends AppCompatActivity{

    SharedPreferences apiFetch;
    /**
     * Shared editor; every apply() on it saves all changes made so far, including those from the
     * network callbacks.
     */
    SharedPreferences.Editor apiEditor;


    EditText lotNum, purchaseDate,split;


   ProgressDialog progressDialog;
    String srnum, srId;

    ArrayList<ItemData> purchaseOnlineList;
    AutoCompleteTextView purchaseFrom;
    Spinner purchaseFromOnline;

    boolean disablePurchaseTypeFlag = false;
    boolean groupExists = true;
    int productNullCount = 0;

    String serialInput = "";
    boolean serialOkClicked = true;
    AlertDialog custalertDialog;



    /**
     * Locks or clears the purchase fields according to the stored previous unit status and call
     * type. Field states not covered by either condition are left as they are.
     */
    void setData() {

        // This block and the Pre-Installation block below never both run, because this one needs a
        // call type other than Pre-Installation. Here the purchase source, date and type are all
        // locked and cleared, and the type list is rebuilt.
        if (apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales") && !apiFetch.getString("callType", "").equals("Pre-Installation")) {

            purchaseFrom.setEnabled(false);
            purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);


            purchaseDate.setEnabled(false);
            disablePurchaseTypeFlag = true;
            purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

            purchaseFromOnline.setEnabled(false);
            purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

            purchaseFromOnline.setPopupBackgroundResource(R.drawable.edittextupdatedesigngrey);

            purchaseOnlineList = new ArrayList<ItemData>();
            // Position 0 holds the "Purchase From Type" label, so Retail and Online sit at
            // positions 1 and 2.
            purchaseOnlineList.add(new ItemData("Purchase From Type"));
            purchaseOnlineList.add(new ItemData("Retail"));
            purchaseOnlineList.add(new ItemData("Online"));
            StatusAdapter purchaseOnlineAdapter = new StatusAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, purchaseOnlineList);
            purchaseFromOnline.setAdapter(purchaseOnlineAdapter);
            purchaseFrom.setText("");
            purchaseDate.setText("");



        }
        // Pre-Installation always locks and clears the date. The purchase source is locked only
        // while it is empty, and in that case the type spinner stays enabled so that a type can
        // still be picked.
        if (apiFetch.getString("callType", "").equals("Pre-Installation"))
        {


            purchaseDate.setEnabled(false);

            purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
            purchaseDate.setText("");

            if (purchaseFrom.getText().toString().equals(""))
            {
                purchaseFrom.setEnabled(false);

                purchaseFrom.setClickable(false);

                // This method only ever sets disablePurchaseTypeFlag to true and never clears it.
                disablePurchaseTypeFlag = true;
                purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);


                purchaseFromOnline.setEnabled(true);
                purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesign);
                purchaseFromOnline.setPopupBackgroundResource(R.drawable.edittextupdatedesigngrey);
                purchaseOnlineList = new ArrayList<ItemData>();
                purchaseOnlineList.add(new ItemData("Purchase From Type"));
                purchaseOnlineList.add(new ItemData("Retail"));
                purchaseOnlineList.add(new ItemData("Online"));

                StatusAdapter purchaseOnlineAdapter = new StatusAdapter(UpdateSrActivity.this, R.layout.spinner_status_item, R.id.txt, purchaseOnlineList);

                purchaseFromOnline.setAdapter(purchaseOnlineAdapter);

            }

        }





    }





    /**
     * Resets the three attachment flags. apply() updates the in-memory preferences at once and
     * writes them to disk in the background.
     */
    public void ImageAttached() {
        apiEditor.putBoolean("partAttached", false);
        apiEditor.putBoolean("serialAttached", false);
        apiEditor.putBoolean("billAttached", false);
        apiEditor.apply();
    }

    // Returns "MM dd yyyy H m s", with the time taken in GMT+05:30
    public String getDate() {

        String date = "";
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, hence the +1. Month and day are zero-padded to two digits,
        // so month 3 and day 5 give "03 05".
        int month = c.get(Calendar.MONTH)+1;
        String monthNumerical = "";
        if(month<10){
            monthNumerical = "0"+String.valueOf(month);
        }else {
            monthNumerical = String.valueOf(month);
        }

        int dayNumber = c.get(Calendar.DAY_OF_MONTH);
        String dayOfMonth = "";
        if (dayNumber<10){
            dayOfMonth = "0"+String.valueOf(dayNumber);
        }else {
            dayOfMonth = String.valueOf(dayNumber);
        }


        // Only the time fields are read in GMT+05:30. Year, month and day come from the device's
        // default time zone.
        TimeZone tz = TimeZone.getTimeZone("GMT+05:30");
        Calendar c1 = Calendar.getInstance(tz);
        int hourOfTheDay = c1.get(Calendar.HOUR_OF_DAY);
        int minuteOfTheHour = c1.get(Calendar.MINUTE);
        int secondOfTheMinute = c1.get(Calendar.SECOND);

        // Hour, minute and second are not padded, so 9:07:03 comes out as "9 7 3" and the length
        // of the string varies.
        date = monthNumerical+" "+dayOfMonth+" "+year+" "+hourOfTheDay+" "+minuteOfTheHour+" "+secondOfTheMinute ;


        return date;
    }
    @Override
    protected void onResume() {
        super.onResume();

        // The counter is set back to 0 each time the screen returns to the foreground.
        productNullCount = 0;

        // Closes any progress dialog still open from before the screen was paused.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.v("Destroy", "Destroy");
        Log.e("Destroy", "Destroy");

    }

    /**
     * Sends the lot to the SR detail update service. For an "Input" serial type the request also
     * carries serialInput. On success it stores the returned SR id and product group, or resends
     * once when the product id or group comes back empty.
     */
    void updateSrSerial(final String lot, String serial){

        String temp;

        final UpdateSRRequest request;
        // "Input" is matched ignoring case, and only then does the request carry serialInput as a
        // third field. Both forms upper-case the lot, so "ab12" goes out as "AB12".
        if (serial.equalsIgnoreCase("Input")) {
            request = new UpdateSRRequest(
                    new com.zenteria.voltasvcare.UpdateSRRequest.Body(
                            new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage(
                                    "Integration Object",
                                    "UPBGSRDetailUpdateIO",
                                    "Siebel Hierarchical",
                                    new ListOfUPBGSRDetailUpdateIO(
                                            new UPBGSRDetailUpdate(
                                                    srnum,
                                                    lot.toUpperCase(),
                                                    serialInput
                                            )
                                    )
                            )
                    )
            );
        } else {
            request = new UpdateSRRequest(
                    new com.zenteria.voltasvcare.UpdateSRRequest.Body(
                            new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage(
                                    "Integration Object",
                                    "UPBGSRDetailUpdateIO",
                                    "Siebel Hierarchical",
                                    new ListOfUPBGSRDetailUpdateIO(
                                            new UPBGSRDetailUpdate(
                                                    srnum,
                                                    lot.toUpperCase()
                                            )
                                    )
                            )
                    )
            );
        }

        temp = new Gson().toJson(request);

        new ResetData().appendLog("Lot,Serialtype SrDetailUpdate request"+temp);

        final ServerConnection serverConnection = new ServerConnection();

        final String temp1 = temp;
        // The request runs on a new thread so that the network call stays off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://service-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/SRDetailsUpdate", temp1, true,
                        new LoginCallBackNotifier() {
                            @Override
                            public void onSuccess(final String s, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                                // The callback arrives on the worker thread, so all view, dialog
                                // and toast work is posted back to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Only a SUCCESS result with a non-null body counts.
                                            // Any other result clears the lot field and asks the
                                            // user to try again.
                                            if (responseEnum.toString().equals("SUCCESS") && s != null) {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                    progressDialog.cancel();
                                                }
                                                // JSONObject throws when SiebelMessage,
                                                // UPBGSRDetailUpdate or any of the five keys read
                                                // below is missing. The catch block turns that into
                                                // the exception toast and closes the dialogs.
                                                JSONObject jsonObject = new JSONObject(s).getJSONObject("SiebelMessage").getJSONObject("UPBGSRDetailUpdate");
                                                final String productGroup = jsonObject.getString("UPBG Product Group");
                                                final String prodId = jsonObject.getString("Product Id");
                                                final String assetId = jsonObject.getString("Asset Id");
                                                final String Id = jsonObject.getString("Id");
                                                String capacity = jsonObject.getString("UPBG Capacity");

                                                // Capacity is stored before any of the checks below,
                                                // so it is kept even when the lookup is then resent
                                                // or rejected.
                                                apiEditor.putString("keycapacity", capacity);
                                                apiEditor.apply();

                                                new ResetData().appendLog("Lot,Serialtype SrDetailUpdate Response"+s);

                                                // No product found: resend the lot as a serial input
                                                if (prodId.equals("") && !lotNum.getText().toString().equals(""))

                                                {

                                                    // The resend uses the text now in lotNum, not the
                                                    // lot parameter. It goes through
                                                    // updateSrSerialNumber, which never resends, so one
                                                    // lookup leads to at most one extra request.
                                                    updateSrSerialNumber(lotNum.getText().toString(), "Input");
                                                    return;

                                                } else if (serialInput.equals("Manual Mobile") && serialOkClicked == true && assetId.equals("")){
                                                    if(apiFetch.getString("Serial", "").equals("")) {

                                                        showAssetNotFoundDialog("SerialNumber");

                                                        if (progressDialog.isShowing()) {
                                                            progressDialog.dismiss();
                                                        }
                                                        if (custalertDialog != null) {
                                                            custalertDialog.dismiss();
                                                            custalertDialog.cancel();
                                                        }
                                                    }
                                                } if (productGroup.equals("") && !lotNum.getText().toString().equals("")) {

                                                groupExists = false;

                                                updateSrSerialNumber(lotNum.getText().toString(), "Input");

                                                return;

                                            } else {

                                                groupExists = true;

                                                // The lot is stored only when a non-empty serial
                                                // type was passed. The SR id and product group are
                                                // stored in every case that reaches here.
                                                if (!(serial.equals(""))) {
                                                    apiEditor.putString("lot", lot);
                                                }



                                                srId = Id;

                                                apiEditor.putString("sr_Id", Id);
                                                apiEditor.putString("Group", productGroup);

                                                apiEditor.apply();

                                                prepareSRListDetailData();
                                            }
                                        } else {


                                            if (progressDialog != null) {
                                                progressDialog.cancel();
                                                progressDialog.dismiss();
                                            }

                                            if (custalertDialog != null) {
                                                custalertDialog.dismiss();
                                                custalertDialog.cancel();
                                            }

                                            lotNum.setText("");


                                            Toast.makeText(UpdateSrActivity.this, "Some error occured,please try again ", Toast.LENGTH_SHORT).show();

                                        }
                                    } catch (Exception e) {

                                        e.printStackTrace();


                                        if (progressDialog != null) {
                                            progressDialog.cancel();
                                            progressDialog.dismiss();
                                        }
                                        if (custalertDialog != null) {
                                            custalertDialog.dismiss();
                                            custalertDialog.cancel();
                                        }


                                        Toast.makeText(UpdateSrActivity.this, "Some exception occured.Please try again", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            });
                        }

                            @Override
                            public void onFailure(String s, final HttpResponseContainers.HttpResponseEnum responseEnum) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ResetData resetData = new ResetData();
                                        if (progressDialog != null) {
                                            progressDialog.cancel();
                                            progressDialog.dismiss();
                                        }

                                        if (custalertDialog != null) {
                                            custalertDialog.dismiss();
                                            custalertDialog.cancel();
                                        }
                                        // Connectivity is checked after the failure to pick the
                                        // message. When offline, the user is asked to connect.
                                        // Otherwise the failure is logged and shown as a backend
                                        // problem.
                                        if (!AppStatus.getInstance(UpdateSrActivity.this.getApplicationContext()).isOnline()) {
                                            resetData.appendLog("Update Sr Serial no Response network issue, Message: " + s + "ResponseEnum: " + responseEnum.toString());
                                            Toast.makeText(UpdateSrActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                        } else {
                                            resetData.appendLog("Update Sr Serial no backend failure issue, Message: " + s + "ResponseEnum: " + responseEnum.toString());

                                            Toast.makeText(UpdateSrActivity.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            }
                        });
            }
        }).

                start();


    }

    /**
     * Second request, made when updateSrSerial gets an empty product id or group back. It sends
     * the same request, but it locks the lot field, updates the split and never resends. An empty
     * group here means the serial is invalid.
     */
    void updateSrSerialNumber(final String lot, String serial){

        String temp;

        final UpdateSRRequest request;
        if (serial.equalsIgnoreCase("Input")) {
            request = new UpdateSRRequest(
                    new com.zenteria.voltasvcare.UpdateSRRequest.Body(
                            new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage(
                                    "Integration Object",
                                    "UPBGSRDetailUpdateIO",
                                    "Siebel Hierarchical",
                                    new ListOfUPBGSRDetailUpdateIO(
                                            new UPBGSRDetailUpdate(
                                                    srnum,
                                                    lot.toUpperCase(),
                                                    serialInput
                                            )
                                    )
                            )
                    )
            );
        } else {
            request = new UpdateSRRequest(
                    new com.zenteria.voltasvcare.UpdateSRRequest.Body(
                            new com.zenteria.voltasvcare.UpdateSRRequest.SiebelMessage(
                                    "Integration Object",
                                    "UPBGSRDetailUpdateIO",
                                    "Siebel Hierarchical",
                                    new ListOfUPBGSRDetailUpdateIO(
                                            new UPBGSRDetailUpdate(
                                                    srnum,
                                                    lot.toUpperCase()
                                            )
                                    )
                            )
                    )
            );
        }

        temp = new Gson().toJson(request);

        new ResetData().appendLog("Lot,Serialtype SrDetailUpdate request"+temp);

        final ServerConnection serverConnection = new ServerConnection();

        final String temp1 = temp;
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://service-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/SRDetailsUpdate", temp1, true,
                        new LoginCallBackNotifier() {
                            @Override
                            public void onSuccess(final String s, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (responseEnum.toString().equals("SUCCESS") && s != null) {
                                                if (progressDialog != null) {
                                                    // Both dialogs are closed as soon as a successful
                                                    // response arrives, before any of the checks below.
                                                    progressDialog.dismiss();
                                                    progressDialog.cancel();
                                                }

                                                if (custalertDialog != null) {
                                                    custalertDialog.dismiss();
                                                    custalertDialog.cancel();
                                                }

                                                JSONObject jsonObject = new JSONObject(s).getJSONObject("SiebelMessage").getJSONObject("UPBGSRDetailUpdate");
                                                final String productGroup = jsonObject.getString("UPBG Product Group");
                                                final String prodId = jsonObject.getString("Product Id");
                                                final String assetId = jsonObject.getString("Asset Id");
                                                final String Id = jsonObject.getString("Id");
                                                String capacity = jsonObject.getString("UPBG Capacity");


                                                // The lot field is locked after any successful
                                                // response, including one that the checks below then
                                                // reject.
                                                lotNum.setEnabled(false);


                                                lotNum.setBackgroundResource(R.drawable.edittextdesign);

                                                apiEditor.putString("keycapacity", capacity);
                                                apiEditor.apply();


                                                Toast.makeText(getApplicationContext(), "Serial no updated again.Please continue", Toast.LENGTH_LONG).show();
                                                new ResetData().appendLog("Lot,Serialtype SrDetailUpdate Response"+s);

                                                // The split is sent before the product and group
                                                // checks, so it goes out even when the serial then
                                                // proves invalid.
                                                if (!split.getText().toString().equals("")) {
                                                    updateSplit(split.getText().toString());
                                                }
                                                // Nothing is resent here. An empty product id only
                                                // closes the dialogs and stops, so the two methods
                                                // cannot call each other in a loop.
                                                if (prodId.equals("") && !lotNum.getText().toString().equals("")) {
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                        progressDialog.cancel();
                                                    }
                                                    if (custalertDialog != null) {
                                                        custalertDialog.dismiss();
                                                        custalertDialog.cancel();
                                                    }
                                                    return;
                                                } else if (serialInput.equals("Manual Mobile") && serialOkClicked == true && assetId.equals("")){
                                                    if(apiFetch.getString("Serial", "").equals("")) {
                                                        showAssetNotFoundDialog("SerialNumber");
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

                                                // As in updateSrSerial, this check runs even after
                                                // the asset dialog. Here an empty group ends the
                                                // flow with an "Invalid serial number" toast instead
                                                // of another request.
                                                if (productGroup.equals("") && !lotNum.getText().toString().equals("")) {
                                                    groupExists = false;
                                                    Toast.makeText(UpdateSrActivity.this, "Invalid serial number", Toast.LENGTH_SHORT).show();
                                                    if (progressDialog != null) {
                                                        progressDialog.cancel();
                                                        progressDialog.dismiss();
                                                    }

                                                    if (custalertDialog != null) {
                                                        custalertDialog.dismiss();
                                                        custalertDialog.cancel();
                                                    }

                                                    return;

                                                } else {

                                                    groupExists = true;

                                                    if (!(serial.equals(""))) {
                                                        apiEditor.putString("lot", lot);
                                                    }

                                                    srId = Id;

                                                    apiEditor.putString("sr_Id", Id);
                                                    apiEditor.putString("Group", productGroup);

                                                    apiEditor.apply();

                                                    prepareSRListDetailData();
                                                }
                                            } else {


                                                lotNum.setText("");
                                                if (progressDialog != null) {
                                                    progressDialog.cancel();
                                                    progressDialog.dismiss();
                                                }

                                                if (custalertDialog != null) {
                                                    custalertDialog.dismiss();
                                                    custalertDialog.cancel();
                                                }

                                                Toast.makeText(UpdateSrActivity.this, "Some error occured,please try again ", Toast.LENGTH_SHORT).show();

                                            }
                                        } catch (Exception e) {

                                            // Unlike updateSrSerial, a parse error here only
                                            // closes the dialogs and shows no toast.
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
                            public void onFailure(String s, final HttpResponseContainers.HttpResponseEnum responseEnum) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ResetData resetData = new ResetData();
                                        if (progressDialog != null) {
                                            progressDialog.cancel();
                                            progressDialog.dismiss();
                                        }

                                        if (custalertDialog != null) {
                                            custalertDialog.dismiss();
                                            custalertDialog.cancel();
                                        }
                                        if (!AppStatus.getInstance(UpdateSrActivity.this.getApplicationContext()).isOnline()) {
                                            resetData.appendLog("Update Sr Serial no Response network issue, Message: " + s + "ResponseEnum: " + responseEnum.toString());
                                            Toast.makeText(UpdateSrActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                        } else {
                                            resetData.appendLog("Update Sr Serial no backend failure issue, Message: " + s + "ResponseEnum: " + responseEnum.toString());

                                            Toast.makeText(UpdateSrActivity.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            }
                        });
            }
        }).
                start();


    }

}
