package com.zenteria.voltasvcare;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.QueryTechnicianRequest.ListOfUPBGTechnicianAuthorizationRequestIO;
import com.zenteria.voltasvcare.QueryTechnicianRequest.QueryTechnicianRequest;
import com.zenteria.voltasvcare.QueryTechnicianRequest.UPBGTechnicianAuthorizationBC;
import com.zenteria.voltasvcare.StartEndTimeRequest.Body;
import com.zenteria.voltasvcare.StartEndTimeRequest.ListOfUPBGVisitResolutionUpdateIO;
import com.zenteria.voltasvcare.StartEndTimeRequest.SiebelMessage;
import com.zenteria.voltasvcare.StartEndTimeRequest.StartEndTime;
import com.zenteria.voltasvcare.StartEndTimeRequest.UPBGSRVisitDetailAPIBC;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.google.gson.Gson;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSrActivity extends AppCompatActivity {


    Calendar myCalendar;
    EditText purchaseDate;
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    /**
     * Holds the last Timecalc from the server. It stays null until the first successful
     * checkAttendance reply.
     */
    String timecalc=null;
    String endDate=null;
    String startDate=null;
    LinearLayout updateSrLayout;


    public boolean getDateWarrantyDifference(String begin) {
        // The date is parsed at midnight in the device's default time zone, while date1 is the
        // current instant.
        SimpleDateFormat mdyFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date1 = Calendar.getInstance().getTime();
        Date date2 = null;
        try {
            date2 = mdyFormat.parse(begin);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Whole days are counted with truncating division. For example, 400 days ago gives 400 and
        // returns false, while 365 days returns true. A date in the future gives a negative count
        // and also returns true.
        long diff = date1.getTime() - date2.getTime();
        long daysDifference = diff / (24 * 60 * 60 * 1000);

        if(daysDifference<=365)
            return true;
        else
            return false;

    }

    public boolean checkSerialSplitNumbers(String s1,String s2){
        if(s1.equals("")||s2.equals(""))
            return false;
        else {
            String s1substring = s1.substring(0,3);
            String s2substring = s2.substring(0,3);
            // resSecond can only be true when resFirst is also true. So this returns false only
            // when both prefixes are "451" or both are "455". Mixed "451"/"455" pairs and any
            // prefix outside that pair return true. Both strings must be at least three characters
            // long, or substring throws.
            boolean resFirst = (s1substring.equals("451") || s1substring.equals("455")) && (s2substring.equals("451") || s2substring.equals("455"));
            boolean resSecond = (s1substring.equals("451")&&s2substring.equals("455"))||(s2substring.equals("451")&&s1substring.equals("455"));
            if(resFirst&&resSecond||resFirst==false&&resSecond==false){
                return true;
            }
            else {
                return false;
            }
        }
    }

    public void UnlockTechnician(){
        UPBGSRVisitDetailAPIBC upbgsrVisitDetailAPIBC = new UPBGSRVisitDetailAPIBC(apiFetch.getString("visitId",""),"","2.38",apiFetch.getString("techId",""));
        ListOfUPBGVisitResolutionUpdateIO listOfUPBGVisitResolutionUpdateIO = new ListOfUPBGVisitResolutionUpdateIO(upbgsrVisitDetailAPIBC);
        SiebelMessage siebelMessage = new SiebelMessage("Integration Object","UPBGVisitResolutionUpdateIO","Siebel Hierarchical",listOfUPBGVisitResolutionUpdateIO);
        Body body = new Body(siebelMessage);
        final StartEndTime request = new StartEndTime(body);
        final ServerConnection serverConnection=new ServerConnection();
        // The request runs on a new thread, and each callback posts back with runOnUiThread
        // because Toast needs the main thread.
        Runnable aRunnable = new Runnable(){
            @Override
            public void run() {
                serverConnection.getServerConnection("https://crm-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/UpdateVisitDetail",new Gson().toJson(request),true,new LoginCallBackNotifier(){
                    @Override
                    public void onSuccess (final String response, final HttpResponseContainers.HttpResponseEnum hre) {
                        UpdateSrActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A success callback whose enum is not SUCCESS is treated like a
                                // failure. A real success shows nothing.
                                if(!hre.toString().equalsIgnoreCase("SUCCESS")) {
                                    Toast.makeText(getApplicationContext(), "Error updating Technician lock.Some error occured.", Toast.LENGTH_LONG).show();
                                    failure();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorBody, HttpResponseContainers.HttpResponseEnum responseEnum) {
                        UpdateSrActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                failure();
                                Toast.makeText(getApplicationContext(), "Error updating Technician lock.Some error occured.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        };
        new Thread(aRunnable).start();
    }

    private void setAlertDialogUI(android.app.AlertDialog alertDialog){

        // Call only after the dialog has been shown. Before that, the window has no message or
        // button views to style.
        TextView msgTxt = (TextView) alertDialog.getWindow().findViewById(android.R.id.message);
        Button b = (Button) alertDialog.getWindow().findViewById(android.R.id.button1);
        Button b2 = (Button) alertDialog.getWindow().findViewById(android.R.id.button2);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        msgTxt.setTextSize(25);
        b.setTextSize(25);
        b.setTextColor(Color.parseColor("#2F8BF3"));
        b2.setTextSize(25);
        b2.setTextColor(Color.parseColor("#2F8BF3"));
        msgTxt.setTypeface(typeface);
        b.setTypeface(typeface);
        b2.setTypeface(typeface);
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }
    private void requestPermission() {
        // The request code 200 must match the case in onRequestPermissionsResult, and the array
        // order fixes the grantResults indexes.
        ActivityCompat.requestPermissions(this, new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, 200);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0) {
                    // The indexes follow the order of the request array: 0 is CAMERA and 1 is
                    // WRITE_EXTERNAL_STORAGE. An empty result means the request was interrupted,
                    // and nothing is done.
                    boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storagePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (!cameraPermission || !storagePermission) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The camera rationale is checked before the storage one. If neither
                            // rationale may be shown, the handler falls through without asking
                            // again.
                            if (shouldShowRequestPermissionRationale(CAMERA)) {
                                showMessageOKCancel("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            requestPermissions(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE},
                                                    200);
                                        }
                                    }
                                });
                                return;
                            } else if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            requestPermissions(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE},
                                                    200);
                                        }
                                    }
                                });
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        // The label is always written in GMT+05:30, whatever the device zone, so the shown day can
        // differ from the local calendar day.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        purchaseDate.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Converts MM/dd/yyyy to dd-MMM-yyyy and returns null when the input does not parse. Month
     * names follow the default locale.
     */
    public String formatdate(String d1) {

        SimpleDateFormat simpleddmmmdateformat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat simplemmddyyyydateformat = new SimpleDateFormat("dd-MMM-yyyy");
        String extendDate = null;
        try {
            extendDate = simplemmddyyyydateformat.format(simpleddmmmdateformat.parse(d1));
        } catch (ParseException ignored) {

        }
        return extendDate;
    }
    /**
     * This is the reverse of formatdate, from dd-MMM-yyyy to MM/dd/yyyy, and it also returns null
     * on a parse failure. MMM parsing only accepts month names in the default locale.
     */
    public String formatdateForAPI(String d1) {

        SimpleDateFormat simpleddmmmdateformat = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat simplemmddyyyydateformat = new SimpleDateFormat("MM/dd/yyyy");
        String extendDate = null;
        try {
            extendDate = simplemmddyyyydateformat.format(simpleddmmmdateformat.parse(d1));
        } catch (ParseException ignored) {

        }

        return extendDate;
    }
    /**
     * timeType is compared exactly with "Start" and "End". Any other value sends the query but
     * stores nothing.
     */
    public void checkAttendance(String technicianID,String visitId,final String timeType) {

        UPBGTechnicianAuthorizationBC upbgTechnicianAuthorizationBC = new UPBGTechnicianAuthorizationBC(technicianID,visitId);

        ListOfUPBGTechnicianAuthorizationRequestIO listOfUPBGTechnicianAuthorizationRequestIO
                = new ListOfUPBGTechnicianAuthorizationRequestIO(upbgTechnicianAuthorizationBC);
        com.zenteria.voltasvcare.QueryTechnicianRequest.SiebelMessage siebelMessage = new com.zenteria.voltasvcare.QueryTechnicianRequest
                .SiebelMessage("Integration Object","UPBGTechnicianAuthorizationRequestIO","Siebel Hierarchical",listOfUPBGTechnicianAuthorizationRequestIO);

        com.zenteria.voltasvcare.QueryTechnicianRequest.Body body = new com.zenteria.voltasvcare.QueryTechnicianRequest.Body(siebelMessage);
        final QueryTechnicianRequest request = new QueryTechnicianRequest(body);

        final ServerConnection serverConnection=new ServerConnection();
        Runnable mutiThreadrunnableobj = new Runnable(){
            @Override
            public void run() {
                serverConnection.getServerConnection("https://crm-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryTechnician",new Gson().toJson(request),true,new LoginCallBackNotifier(){
                    @Override
                    public void onSuccess (final String response, final HttpResponseContainers.HttpResponseEnum hre) {
                        UpdateSrActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If any of SiebelMessage, "UPBG Technician Authorization BC"
                                    // or Timecalc is missing, the JSONException is caught and
                                    // updateSrLayout stays hidden.
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject siebelMessage = jsonObject.getJSONObject("SiebelMessage");
                                    JSONObject upbgTechnicianObject = siebelMessage.getJSONObject("UPBG Technician Authorization BC");

                                    timecalc = upbgTechnicianObject.getString("Timecalc");

                                    // StartDate is written only when it is still empty, so later
                                    // Start calls keep the first server Timecalc. The layout is
                                    // shown on every Start success, even when nothing new is
                                    // stored.
                                    if(timeType.equals("Start")) {
                                        if (apiFetch.getString("StartDate", "").equals("")) {
                                            startDate = timecalc;
                                            apiEditor.putString("StartDate", startDate);
                                            apiEditor.apply();
                                        }

                                        updateSrLayout.setVisibility(View.VISIBLE);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorBody, HttpResponseContainers.HttpResponseEnum responseEnum) {

                        UpdateSrActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                               // Without a server answer, the local time from getDateTwentyFour()
                               // is stored instead, again only while the key is empty. Each time
                               // type fills only its own key.
                               if(timeType.equals("Start")) {
                                if (apiFetch.getString("StartDate", "").equals("")) {
                                    startDate = timecalc;
                                    apiEditor.putString("StartDate", new SRListMain().getDateTwentyFour());
                                    apiEditor.apply();
                                }
                            }
                                if(timeType.equals("End")) {
                                    if (apiFetch.getString("EndDate", "").equals("")) {
                                        endDate = timecalc;
                                        apiEditor.putString("EndDate", new SRListMain().getDateTwentyFour());
                                        apiEditor.apply();
                                    }
                                }

                                // The toast tells a device-side connectivity loss apart from a
                                // reachable but failing backend.
                                if(!AppStatus.getInstance(getApplicationContext()).isOnline()){
                                    Toast.makeText(UpdateSrActivity.this,"Please connect to Internet",Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(UpdateSrActivity.this,"Our Backend System is facing some difficulties. Please try after some time.",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                });
            }
        };
        new Thread(mutiThreadrunnableobj).start();
    }
}
