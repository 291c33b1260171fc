package com.zenteria.voltasvcare;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.QueryDetailRequest.ListOfUPBGSRDetailAPIIO;
import com.zenteria.voltasvcare.QueryDetailRequest.QuerySRListDetailRequest;
import com.zenteria.voltasvcare.QueryDetailRequest.UPBGAPIDetailSRBC;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.splashscreen.ApplicationUtility;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSrActivity extends AppCompatActivity {

    /**
     * srnum is the SR number sent in the detail query. It is also used as a preference key whose
     * value "yes" locks the purchase fields.
     */
    String srnum;
    EditText lotNum, split, purchaseDate;
    TextView scanTextSplit;
    AutoCompleteTextView purchaseFrom;
    Spinner purchaseFromOnline;

    ProgressDialog progressDialog;
    AlertDialog custalertDialog;

    SharedPreferences.Editor apiEditor;
    SharedPreferences apiFetch;
    String checkScanClick="", expression;
    int serialScanCount, splitScanCount;
    String serialInput="", splitInput="";
    /**
     * This is the group list that allows split entry. Arrays.asList gives a fixed-size view.
     */
    List<String> array = Arrays.asList(value);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        ConstantsClass.APP_FROM_BACKGROUND_STATE = false;
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // This is committed synchronously for every result, including a cancelled scan with no
        // contents.
        apiEditor.putBoolean("backUploadFlag", true);
        apiEditor.commit();
        if (result == null || result.getContents() == null) {
        } else {
            // Any checkScanClick value other than "split" fills the serial field.
            if (checkScanClick.equals("split") ) {

                // The count rises before the content is validated, so rejected scans are counted
                // too.
                splitScanCount = apiFetch.getInt("serialSplitCount", 0);
                splitScanCount += 1;
                apiEditor.putInt("serialSplitCount", splitScanCount);
                Log.e("Split","Scan");
                splitInput = "Scanned Mobile";
                apiEditor.putString("splitinput", splitInput);
                apiEditor.apply();
                // The field is cleared before validation, so a rejected scan leaves the split
                // field empty.
                split.setText("");
                expression = "[\\d]{7}[A-Z_a-z][\\d]{2}[A-L_a-l][A-Z_a-z_0-9]{6}";
                // The condition parses as "not a previous visit, or a previous visit with
                // freezeFlag N", because && binds tighter than ||. A scan is refused only when a
                // previous visit is frozen. The regex must match the whole string: 7 digits, a
                // letter or underscore, 2 digits, a letter A-L or underscore, then 6 word
                // characters. That is 17 characters, for example 1234567A12B123456.
                if ((result.getContents().length()==17) && Pattern.matches(expression, result.getContents())&&((!apiFetch.getString("previousVisit", "").equals("Yes")) || (apiFetch.getString("previousVisit", "").equals("Yes")) && (apiFetch.getString("freezeFlag", "").equals("N")))) {
                    // The text is set before the check because checkSerialSplitNumbers reads both
                    // values from the fields.
                    split.setText(result.getContents());
                    if (!checkSerialSplitNumbers(lotNum.getText().toString(), split.getText().toString())) {
                        Toast.makeText(this, "Both the serial numbers should be of different units.", Toast.LENGTH_SHORT).show();
                        split.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextdesignred));
                        // Returning here skips the final apply and super.onActivityResult. The
                        // count and input type already went out through the apply above.
                        return;
                    } else {
                        split.setText(result.getContents());
                        apiEditor.putString("SerialSplit", result.getContents());
                        apiEditor.apply();
                    }
                } else {
                    Toast.makeText(this, "Split no should be of 17 digit only.Please scan again", Toast.LENGTH_LONG).show();
                }
            } else{
                //Serial scan count

                serialScanCount=apiFetch.getInt("serialScanCount", 0);
                serialScanCount +=1;
                apiEditor.putInt("serialScanCount",serialScanCount);
                Log.e("Serial","Scan");
                serialInput = "Scanned Mobile";
                apiEditor.putString("serialinput", serialInput);
                apiEditor.apply();
                expression = "[\\d]{7}[A-Z_a-z][\\d]{2}[A-L_a-l][A-Z_a-z_0-9]{6}";
                // This is the same format and freeze gate as the split scan.
                if ((result.getContents().length()==17) && Pattern.matches(expression, result.getContents())&&((!apiFetch.getString("previousVisit", "").equals("Yes")) || (apiFetch.getString("previousVisit", "").equals("Yes")) && (apiFetch.getString("freezeFlag", "").equals("N")))) {
                    lotNum.setText(result.getContents());
                    apiEditor.putString("lot", result.getContents());
                    apiEditor.apply();
                    checkSerialNumber();
                    // A new serial clears and re-enables the split field, so any split scanned
                    // against the old serial has to be scanned again.
                    split.setEnabled(true);
                    split.setBackgroundResource(R.drawable.edittextupdatedesign);
                    split.setText("");
                    scanTextSplit.setEnabled(true);
                } else {
                    Toast.makeText(this, "Serial no should be of 17 digit only.Please scan again", Toast.LENGTH_LONG).show();
                }

            }
            // This flushes edits from either branch. It is not reached after the early return.
            apiEditor.apply();

            }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public String getName(){
        // The default pattern and locale are used, so the text depends on the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat();
        String name = sdf.format(new Date());
        return name;
    }


    // Fetches the SR details and enables or disables the split and purchase fields from them
    void prepareSRListDetailData(){
        // Connectivity is checked once up front. When offline, no request is built and only a
        // toast is shown.
        boolean checkInternetStatus = new ApplicationUtility().checkConnection(getApplicationContext());

        if (checkInternetStatus){


            com.zenteria.voltasvcare.QueryDetailRequest.SiebelMessage siebelMessage=new com.zenteria.voltasvcare.QueryDetailRequest.
                    SiebelMessage("Integration Object","UPBGSRDetailAPIIO", "Siebel Hierarchical", new ListOfUPBGSRDetailAPIIO(new UPBGAPIDetailSRBC(srnum)));
            com.zenteria.voltasvcare.QueryDetailRequest.Body body=new com.zenteria.voltasvcare.QueryDetailRequest.Body(siebelMessage);
            final QuerySRListDetailRequest querySRListDetailRequest = new QuerySRListDetailRequest(body);
            new ResetData().appendLog("Query Detail Request: "+new Gson().toJson(querySRListDetailRequest));

            ServerConnection serverConnection = new ServerConnection();
            // The request runs off the main thread. Each callback posts back with runOnUiThread
            // because it touches views and dialogs.
            new Thread(new Runnable() {
                public void run() {

                    serverConnection.getServerConnection("https://api.service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryDetail", new Gson().toJson(querySRListDetailRequest), true,
                            new LoginCallBackNotifier() {

                                public void onSuccess(final String response, final HttpResponseContainers.HttpResponseEnum responseEnum) {

                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                // Any other enum, or a null response, is ignored
                                                // here without calling onFailure or closing dialogs.
                                                if (responseEnum.toString().equals("SUCCESS") && response != null) {
                                                    new ResetData().appendLog("QueryDetail Data :" + response);
                                                    JSONObject obj = new JSONObject(response.toString());
                                                    // getString throws JSONException when a key is
                                                    // missing. That error is routed to onFailure with
                                                    // the original response.
                                                    JSONObject obj1 = obj.getJSONObject("SiebelMessage");
                                                    JSONObject obj2 = obj1.getJSONObject("UPBGAPIDetailSRBC");
                                                    String PurchaseDate=obj2.getString("Purchase Date");
                                                    String PurchasedFrom=obj2.getString("PurchasedFrom");
                                                    String AssetPurchaseDate=obj2.getString("Asset Purchase Date");
                                                    String group=obj2.getString("Group");
                                                    String ManufactureDate=obj2.getString("Manufacture Date");
                                                    String SD=obj2.getString("SD");
                                                    String callType=obj2.getString("CallType");
                                                    // The same freeze gate as the scans. When a previous
                                                    // visit is frozen, the split controls keep their
                                                    // current state.
                                                    if ((!apiFetch.getString("previousVisit","").equals("Yes"))||(apiFetch.getString("previousVisit","").equals("Yes"))&&(apiFetch.getString("freezeFlag","").equals("N"))){
                                                        // The split is offered only for groups in array.
                                                        // With pmflag Y it stays locked once a SerialSplit
                                                        // has been saved.
                                                        if (array.contains(group)){
                                                            if (!apiFetch.getString("pmflag","N").equals("Y")){
                                                                split.setEnabled(true);
                                                                scanTextSplit.setEnabled(true);
                                                                split.setBackgroundResource(R.drawable.edittextupdatedesign);
                                                            }else {
                                                                if (apiFetch.getString("SerialSplit", "").equals("")){
                                                                   split.setEnabled(true);
                                                                    scanTextSplit.setEnabled(true);
                                                                    split.setBackgroundResource(R.drawable.edittextupdatedesign);
                                                                }else {
                                                                    split.setEnabled(false);
                                                                    scanTextSplit.setEnabled(false);
                                                                    split.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                                }
                                                            }
                                                        }else {
                                                            split.setEnabled(false);
                                                            split.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                            scanTextSplit.setEnabled(false);
                                                        }
                                                    }
                                                    // These values are stored whatever the freeze and
                                                    // group outcome, and before the Pre-Sales/pmflag
                                                    // check.
                                                    apiEditor.putString("callType", callType);
                                                    apiEditor.putString("manufacturingDate", ManufactureDate);
                                                    apiEditor.putString("Group", group);
                                                    apiEditor.putString("purchaseDateNullCheck", AssetPurchaseDate);
                                                    apiEditor.putString("purchaseFromNullCheck", SD);
                                                    apiEditor.apply();
                                                    // For Pre-Sales units or pmflag Y, the purchase
                                                    // fields are left untouched and
                                                    // purchaseDate/purchaseFrom are not stored.
                                                    if ((apiFetch.getString("previousUnitStatus", "").equals("Pre-Sales")) || (apiFetch.getString("pmflag", "N").equals("Y"))) {
                                                        //Do Nothing
                                                    } else {
                                                        // The date is editable only when the asset has no
                                                        // purchase date, the freeze gate passes, and the
                                                        // preference keyed by srnum is not "yes".
                                                        if (AssetPurchaseDate.equals("") && ((!apiFetch.getString("previousVisit","").equals("Yes"))||(apiFetch.getString("previousVisit","").equals("Yes"))&&(apiFetch.getString("freezeFlag","").equals("N")))
                                                                && (!apiFetch.getString(srnum,"").equals("yes"))){
                                                            purchaseDate.setEnabled(true);
                                                            purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesign);
                                                        }else {
                                                            purchaseDate.setEnabled(false);
                                                            purchaseDate.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                        }

                                                        // The middle clause reduces to "previous visit and
                                                        // freezeFlag not N". Both branches disable
                                                        // purchaseFrom. Only this branch changes
                                                        // purchaseFromOnline.
                                                        if ((!SD.equals("")&&!SD.equalsIgnoreCase("Not Found"))||((apiFetch.getString("previousVisit","").equals("Yes"))&&((!apiFetch.getString("previousVisit","").equals("Yes"))||(!apiFetch.getString("freezeFlag","").equals("N"))))
                                                                ||(apiFetch.getString(srnum,"").equals("yes"))){
                                                            purchaseFrom.setEnabled(false);
                                                            purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                            purchaseFromOnline.setEnabled(false);
                                                            purchaseFromOnline.setBackgroundResource(R.drawable.edittextupdatedesigngrey);
                                                        }else {
                                                            purchaseFrom.setEnabled(false);
                                                            purchaseFrom.setBackgroundResource(R.drawable.edittextupdatedesigngrey);

                                                        }
                                                        if (!PurchaseDate.equalsIgnoreCase("")){
                                                            // A ParseException from DateFormatChanger skips the
                                                            // stores below and the apply at 222. The values
                                                            // applied at 189 remain.
                                                            purchaseDate.setText(DateFormatChanger(PurchaseDate));
                                                            apiEditor.putString("purchaseDate", PurchaseDate);
                                                        }
                                                        if (!PurchasedFrom.equalsIgnoreCase("")){
                                                            purchaseFrom.setText(PurchasedFrom);
                                                            apiEditor.putString("purchaseFrom", PurchasedFrom);
                                                        }

                                                        apiEditor.apply();
                                                    }


                                                }
                                            } catch (final JSONException e) {
                                                e.printStackTrace();

                                                // This reuses the failure path so the dialogs are
                                                // closed and a toast is shown.
                                                onFailure(response, responseEnum);

                                            } catch (ParseException e) {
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

                                            catch (Throwable e)
                                            {
                                                throw e;
                                            }

                                        }
                                    });


                                }

                                @Override
                                public void onFailure(final String response, final HttpResponseContainers.HttpResponseEnum responseEnum) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ResetData data = new ResetData();
                                            // Either dialog may never have been created, hence the
                                            // null checks.
                                            if (progressDialog != null) {
                                                progressDialog.cancel();
                                                progressDialog.dismiss();
                                            }
                                            if (custalertDialog != null) {
                                                custalertDialog.dismiss();
                                                custalertDialog.cancel();
                                            }
                                            // Connectivity is re-checked at failure time to choose
                                            // between the network message and the backend message.
                                            if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
                                                data.appendLog("Query deatil Failure network response: " + response + "ResponseEnum: " + responseEnum.toString());
                                                Toast.makeText(UpdateSrActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                            } else {
                                                data.appendLog("Query deatil Failure backend issue response: " + response + "ResponseEnum: " + responseEnum.toString());
                                                Toast.makeText(UpdateSrActivity.this, "Our Backend System is facing some difficulties. Please try after some time", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });


                                }
                            });

                }
            }).start();


        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog.dismiss();
                    }
                    if (custalertDialog != null) {
                        custalertDialog.dismiss();
                        custalertDialog.cancel();
                    }
                    Toast.makeText(getApplicationContext(), "Please check your internet", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }


    }
