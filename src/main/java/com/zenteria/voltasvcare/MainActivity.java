/*
 * Runs the login screen: it polls connectivity, asks for runtime permissions once, sends the typed
 * credentials to a backend query on a worker thread and routes the user from the parsed reply.
 * Before routing, it compares the purchase-from and fault-found versions in the reply with those
 * saved in the "apiFetch" preferences, and on a mismatch downloads that list into SQLite and runs
 * the login again. The reply handlers of checkAttendance and the three download methods post their
 * work to the UI thread and share fields such as the version strings, compiled statements and the
 * open fault-found database. The fault-found download chains a "Y" query and then an "N" query
 * inside one transaction.
 */
package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.CheckableImageButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.QueryFaultFoundRequest.ListOfUPBGFaultFoundActionTakenRestIO;
import com.zenteria.voltasvcare.QueryFaultFoundRequest.QueryFaultFoundRequest;
import com.zenteria.voltasvcare.QueryFaultFoundRequest.UPBGFaultFoundActionTakenRestAPIBC;
import com.zenteria.voltasvcare.QueryListOfValues.ListOfUPBGSaleSSDQueryRestIO;
import com.zenteria.voltasvcare.QueryListOfValues.QueryPurchaseFrom;
import com.zenteria.voltasvcare.QueryListOfValues.SiebelMessages;
import com.zenteria.voltasvcare.QueryListOfValues.UPBGSALESSSDQUERYRestBC;
import com.zenteria.voltasvcare.QueryTechnicianRequest.Body;
import com.zenteria.voltasvcare.QueryTechnicianRequest.ListOfUPBGTechnicianAuthorizationRequestIO;
import com.zenteria.voltasvcare.QueryTechnicianRequest.QueryTechnicianRequest;
import com.zenteria.voltasvcare.QueryTechnicianRequest.SiebelMessage;
import com.zenteria.voltasvcare.QueryTechnicianRequest.UPBGTechnicianAuthorizationBC;
import com.zenteria.voltasvcare.SessionManagement.SessionManager;
import com.zenteria.voltasvcare.model.OnKeyboardVisibilityListener;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.remote.AreaMapUserService;
import com.zenteria.voltasvcare.remote.UserService;
import com.zenteria.voltasvcare.splashscreen.ApplicationUtility;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Most fields are scratch state shared between the login reply handler and the download handlers.
 * Those handlers all run through runOnUiThread, so the fields are read and written on the main
 * thread without locking. The keyboard listener interface is implemented, but the layout change
 * for the keyboard is done in resizeWindowOnKeyboardVisible.
 */
public class MainActivity extends AppCompatActivity implements OnKeyboardVisibilityListener {
    /**
     * Kept as a field as well as a local in checkAttendance, so LoginAsyncTask serializes the same
     * request body that the thread in checkAttendance sends.
     */
    QueryTechnicianRequest queryTechnicianRequest;
    Button btnLogin;
    /**
     * masterDatabase is opened once per purchase-from download and closed in that download's
     * finally block. faultFoundDatabase stays open across the Y and N fault-found calls and is
     * closed only after the N call.
     */
    private SQLiteDatabase masterDatabase,faultFoundDatabase;
    MasterDataHandler masterDataHandler;
    FaultFoundHandler faultFoundHandler;
    EditText edtUsername;
    TextInputEditText edtPassword;
    String username;
    SessionManager sessionManager;

    /**
     * statement is compiled from sql for MASTER rows. statement_fault is compiled from
     * fault_insert in fetchFaultFoundMasterData and reused by fetchFaultFoundMasterDataWithN, so
     * the N handler needs the Y handler to run first.
     */
    SQLiteStatement statement,statement_fault;
    /**
     * Per-row scratch values for purchase-from records. Each one is overwritten for every JSON
     * record just before it is bound into statement, so none of them holds meaning outside that
     * loop.
     */
    String rowId,type,partyTypeCode,pincode,organizationFlag,organizationNumber,state,parentDivsionName,site,mainPhoneNumber,mainFaxNumber,city,district,divisionName,internalOrgFlag;
    /**
     * Per-row scratch values for the Y fault-found records only. The N handler reads into locals
     * instead and binds them in the same order.
     */
    String fNf,productGroup,actionGroup,pGNp,actionTaken,closureFlag,faultFound,productCategory,symptomCode,mM,errorCode,flsFlg;
    String password;
    TextInputLayout edtPassLayout;
    /**
     * Filled in onCreate to build date. dMonth holds the one-based month after the increment made
     * there.
     */
    Integer dYear;
    Integer dMonth;
    Integer dDay;
    String date;
    /**
     * The "apiFetch" preferences hold the saved data versions (dbVersionPurchase, dbVersionFault),
     * techId and the login flags. apiEditor is one shared editor, so puts made in different
     * callbacks pile up until the next apply or commit writes them together.
     */
    SharedPreferences apifetch;
    SharedPreferences.Editor apiEditor;
    LinearLayout linearLayout;
    AreaMapUserService areauserService;
    /**
     * Set to the row count when a purchase-from reply arrives as an array. A single-object reply
     * leaves the earlier value in place.
     */
    int salesList=0;
    /**
     * Matches the request sent in requestPermission against the code checked in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Fifteen placeholders, bound in order 1 to 15 in fetchPurchaseFromMasterData. OR IGNORE makes
     * SQLite skip a row that breaks a uniqueness constraint instead of aborting the statement, so
     * duplicate keys in a reply don't stop the loop.
     */
    String sql ="INSERT OR IGNORE INTO MASTER VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Thirteen placeholders, matching the thirteen binds in both fault-found handlers. The INSERT
     * names no columns, so a change to the faultFound table's columns must change this string and
     * both bind sequences together.
     */
    String fault_insert="INSERT OR IGNORE INTO faultFound VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?)";
    /**
     * Zero until the first button press. After that, presses skip the permission prompt and go
     * straight to clickEvent.
     */
    int countPermission=0;
    /**
     * Set from the PF Version and FF Version fields of a login reply. The download handlers read
     * them later to write the new saved versions, so they only hold usable values after a reply
     * that reached the version check.
     */
    String purchaseFromVersion,faultFoundVersion;
    UserService userService;
    View togglePasswordButton;
    /**
     * Drives the connectivity polling in checkAttendance's sibling checkInternet. clickEvent
     * cancels it once a valid login request is sent.
     */
    Timer timer;
    ProgressDialog progressDialog;
    /**
     * Set to false only when the Y fault-found handler throws. While it is true, that handler's
     * finally block chains to the N request.
     */
    boolean faultFoundError=true;
    /**
     * Set to false only when the N handler throws. The new fault-found version is saved, and the
     * automatic login repeated, only while it stays true.
     */
    boolean faultFoundErrorWithN=true;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog still showing when its activity is destroyed leaks its window, so a visible
        // spinner is cancelled here.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.cancel();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        // Full-screen mode means the system does not shrink the window for the soft keyboard,
        // which is why resizeWindowOnKeyboardVisible adjusts the root layout by hand.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Registered before the other views are looked up. The listener finds rootLayout on its
        // own and needs only the content view set above.
        resizeWindowOnKeyboardVisible();
        linearLayout= (LinearLayout)findViewById(R.id.linearLayout);
        sessionManager=new SessionManager(getApplicationContext());
        apifetch=getApplicationContext().getSharedPreferences("apiFetch",MODE_PRIVATE);
        apiEditor=apifetch.edit();
        edtPassLayout = (TextInputLayout) findViewById(R.id.edtPassLayout);

        // checkInternet assigns a new Timer to this field and schedules that one. So the cancel in
        // clickEvent stops the polling timer, not this first instance.
        timer = new Timer();

        // Found by a depth-first search of the password layout. The result is null if the layout
        // holds no CheckableImageButton.
        this.togglePasswordButton = this.findTogglePasswordButton(edtPassLayout);
        progressDialog=new ProgressDialog(this, R.style.ProgressTheme);
        // Not cancelable, so the spinner stays up until a reply or error handler dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A transparent window background leaves only the spinner from the progress theme on
        // screen.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Polling starts when the screen is created, before the credential fields are wired up.
        checkInternet();

        Typeface uniLTBlack;
        Typeface uniBold;
        // Both typefaces load the same font file, so the button and the username field use one
        // face.
        uniLTBlack = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-BoldCn.otf");
        uniBold = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-BoldCn.otf");
        btnLogin = (Button) findViewById(R.id.btnlogin);
        edtUsername = (EditText) findViewById(R.id.edtUsername);
        btnLogin.setTypeface(uniLTBlack);
        edtUsername.setTypeface(uniBold);

        edtPassword = (TextInputEditText) findViewById(R.id.edtPassword);

        // Calendar.MONTH is zero-based, hence the increment before date is built. A month index of
        // 0 is written as 1, and no part of the string is zero-padded.
        final Calendar c = Calendar.getInstance();
        dYear = c.get(Calendar.YEAR);
        dMonth = c.get(Calendar.MONTH);
        dDay = c.get(Calendar.DAY_OF_MONTH);
        dMonth = dMonth+1;
        date = dDay  + "/" + dMonth + "/" + dYear;

        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Every press goes through requestPermission, which shows the system prompt only
                // on the first press and otherwise logs in directly.
                requestPermission();
            }
        });

    }

    /**
     * Builds one non-cancelable offline dialog and a Timer that checks connectivity every 3000 ms,
     * starting at once. Each tick runs on the timer's own thread, so every show or dismiss is
     * posted to the UI thread.
     */
    public void checkInternet()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // The only button opens the system settings screen. Tapping it closes the dialog, but the
        // next tick shows it again if the device is still offline.
        alertDialogBuilder.setMessage("Please check your internet setting")
                .setCancelable(false)
                .setPositiveButton("Go to Settings ",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivityForResult(intent , 0);
                    }
                });
        final AlertDialog alert = alertDialogBuilder.create();
        timer = new Timer();
        // Poll connectivity every 3 seconds and show or hide the dialog accordingly
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(AppStatus.getInstance(getApplicationContext()).isOnline()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismisses only a dialog that is showing, so repeated online ticks do
                            // nothing.
                            if(alert.isShowing() &&  alert!=null){
                                alert.dismiss();
                            }

                        }
                    });


                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ticks that arrive while the activity is finishing don't show the
                            // dialog, because a dialog can't attach to a window that is going
                            // away.
                            if(!isFinishing()){
                                alert.setTitle("Check Internet");
                                if(alert!=null){
                                    // Calling show on a dialog that is already visible keeps it
                                    // visible, so a tick every 3 s while offline doesn't stack up
                                    // dialogs.
                                    alert.show();
                                }
                            }

                        }
                    });
                }
            }

        },0,3000);
    }

    /**
     * Whitespace-only input counts as empty; for example, a username of "  " fails the first
     * check. Only the first failing field is reported, and valid strings are returned to the
     * caller untrimmed.
     */
    private boolean validateLogin(String username, String password) {
        if (username == null || username.trim().length() == 0) {
            Toast.makeText(this, "Username is required", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (password == null || password.trim().length() == 0) {
            Toast.makeText(this, "Password is required", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sends the credentials on a new thread and handles the reply on the UI thread. The reply is
     * routed in this order: a missing authorization object means wrong credentials, a server
     * active version other than the one built in opens the update dialog, a stale saved
     * purchase-from or fault-found version starts a download, and only then is Status checked. A
     * missing field in the authorization object throws and falls into the catch, which reports a
     * login failure.
     */
    public void checkAttendance(String username, String password){

        // The request is also stored in the field so LoginAsyncTask can send the same body.
        final QueryTechnicianRequest request = queryTechnicianRequest =  new QueryTechnicianRequest(new Body(new SiebelMessage("Integration Object","UPBGTechnicianAuthorizationRequestIO","Siebel Hierarchical",new ListOfUPBGTechnicianAuthorizationRequestIO(new UPBGTechnicianAuthorizationBC(username,password)))));
        ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The body is the Gson JSON of the nested request objects. The callback below is
                // invoked from the worker thread, so nothing in it touches views directly.
                serverConnection.getServerConnection("https://service-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryTechnician", new Gson().toJson(request), true, new LoginCallBackNotifier() {

                    @Override
                    public void onSuccess(final String response, final HttpResponseContainers.HttpResponseEnum responseEnum) {

                        // Toasts, dialogs and activity starts need the main thread, so all reply
                        // handling is posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.v("Success","Response"+response);

                                String status;
                                String techId;
                                String firstName;
                                String activeVersion;
                                responseEnum.toString();
                                try {


                                    // If the root message object is missing, getJSONObject throws
                                    // and the catch reports a login failure rather than wrong
                                    // credentials.
                                    JSONObject jsonArray = new JSONObject(response.toString());
                                    JSONObject techObject = jsonArray.getJSONObject("SiebelMessage");
                                    // The authorization object is left out of the reply when the
                                    // credentials don't match, so its absence alone is treated as
                                    // a wrong username or password.
                                    if(!techObject.has("UPBG Technician Authorization BC") ) {
                                        Toast.makeText(getApplicationContext(),"Wrong  username and password combination,Please try again.",Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                    }

                                    else{
                                        JSONObject singleObject = techObject.getJSONObject("UPBG Technician Authorization BC");
                                        // getString throws when a key is missing, so each of these
                                        // six fields is required. One missing field turns the
                                        // whole reply into the "Login Failed" toast.
                                        firstName =  singleObject.getString("First Name");
                                        techId = singleObject.getString("Tech Id");
                                        status = singleObject.getString("Status");
                                        activeVersion = singleObject.getString("Active Version");
                                        // These two versions go into fields rather than locals
                                        // because the download handlers run later and must save
                                        // them as the new local versions.
                                        faultFoundVersion = singleObject.getString("FF Version");
                                        purchaseFromVersion = singleObject.getString("PF Version");

                                        // Any other server-side version forces an update from the store
                                        if(!activeVersion.equals("2.38")){
                                            // Non-cancelable with a single Update button, so login
                                            // can't continue from this dialog.
                                            android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(MainActivity.this);
                                            mBuilder.create();
                                            mBuilder.setMessage("New version is available,click on the button given below to update. ");
                                            mBuilder.setCancelable(false);
                                            mBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    try {
                                                        // Opens the app's store page through ACTION_VIEW. If
                                                        // no activity can handle it, the exception is caught
                                                        // and a toast is shown instead.
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenteria.voltasvcare"));
                                                        startActivity(intent);
                                                    } catch (Exception e) {
                                                        Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            final android.app.AlertDialog alert1=mBuilder.create();
                                            alert1.show();

                                            // Looked up after show, since an AlertDialog creates
                                            // its content views only when it is shown. Before show
                                            // these lookups return null.
                                            final TextView messageText = (TextView) alert1.findViewById(android.R.id.message);
                                            final Button yesBtn = (Button) alert1.findViewById(android.R.id.button1);
                                            Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
                                            Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
                                            messageText.setTextSize(25);
                                            alert1.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(25);
                                            yesBtn.setTextColor(Color.parseColor("#2F8BF3"));
                                            messageText.setTypeface(font2);
                                            yesBtn.setTypeface(font1);

                                        }
                                        else {

                                            // With no saved version the default "1.0" is compared.
                                            // For example, a fresh install whose reply carries PF
                                            // Version "1.0" skips this download, while any other
                                            // value starts it. Purchase-from is checked before
                                            // fault-found, so one reply starts at most one
                                            // download; the other is reached through the chain in
                                            // the purchase handler.
                                            if(!apifetch.getString("dbVersionPurchase","1.0").equals(purchaseFromVersion)){
                                                Toast.makeText(MainActivity.this,"Updating master data in progress.It may take some time .Please don't close the app.",Toast.LENGTH_LONG).show();
                                                progressDialog.show();
                                                fetchPurchaseFromMasterData();

                                            }

                                            else if(!apifetch.getString("dbVersionFault","1.0").equals(faultFoundVersion)){

                                                Toast.makeText(MainActivity.this,"Updating master data in progress.It may take some time .Please don't close the app.",Toast.LENGTH_LONG).show();
                                                progressDialog.show();
                                                fetchFaultFoundMasterData();

                                            }

                                            else{
                                                // Status must equal "Active" exactly. Any other
                                                // value, including a different letter case, shows
                                                // the inactive toast.
                                                if(status.equals("Active")) {
                                                    // An empty Tech Id keeps whatever techId was saved
                                                    // earlier.
                                                    if (!techId.equals("")) {
                                                        apiEditor.putString("techId", techId);
                                                        apiEditor.apply();
                                                    }

                                                    // The attendance object decides the next screen:
                                                    // SRListMain when it is present, Attendance when it
                                                    // is not. Both paths create the same session and
                                                    // save the same login values.
                                                    if (singleObject.has("UPBG Technician Attendance BC")) {

                                                        sessionManager.createLoginSession(firstName, techId);
                                                        Intent i = new Intent(getApplicationContext(), SRListMain.class);
                                                        // apiString is written only on the first successful
                                                        // login on this device. Later logins rewrite only
                                                        // LoggedIn, Username and Password.
                                                        if(!apifetch.contains("apiString")){
                                                            apiEditor.putString("apiString","YES");
                                                            apiEditor.putString("LoggedIn","YES");
                                                            apiEditor.putString("Username",username);
                                                            apiEditor.putString("Password",password);
                                                            apiEditor.apply();

                                                        }
                                                        else{
                                                            apiEditor.putString("LoggedIn","YES");
                                                            apiEditor.putString("Username",username);
                                                            apiEditor.putString("Password",password);
                                                            apiEditor.apply();
                                                        }

                                                        // The spinner is dismissed after the next activity
                                                        // is started. This activity isn't finished here, so
                                                        // it stays in the back stack.
                                                        startActivity(i);
                                                        progressDialog.dismiss();
                                                        progressDialog.cancel();

                                                    } else {

                                                        sessionManager.createLoginSession(firstName, techId);
                                                        Intent i = new Intent(getApplicationContext(), Attendance.class);

                                                        if(!apifetch.contains("apiString")){
                                                            apiEditor.putString("apiString","YES");
                                                            apiEditor.putString("LoggedIn","YES");
                                                            apiEditor.putString("Username",username);
                                                            apiEditor.putString("Password",password);
                                                            apiEditor.apply();

                                                        }
                                                        else{
                                                            apiEditor.putString("LoggedIn","YES");
                                                            apiEditor.putString("Username",username);
                                                            apiEditor.putString("Password",password);
                                                            apiEditor.apply();
                                                        }

                                                        startActivity(i);
                                                        progressDialog.dismiss();
                                                        progressDialog.cancel();
                                                    }
                                                }
                                                else{
                                                    Toast.makeText(getApplicationContext(),"ID InActive",Toast.LENGTH_LONG).show();
                                                    progressDialog.dismiss();
                                                    progressDialog.cancel();
                                                }
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    // Catches JSON parsing errors and missing keys from every step
                                    // above, including a null response string.
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),"Login Failed,Please contact Administrator",Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                }
                                finally {
                                    // Applies any puts left pending on the shared editor, even
                                    // when parsing failed partway through.
                                    apiEditor.apply();

                                }

                            }
                        });
                    }

                    @Override
                    public void onFailure(final String errorMessage, final HttpResponseContainers.HttpResponseEnum responseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                progressDialog.cancel();
                                ApplicationUtility applicationUtility = new ApplicationUtility();
                                if(!applicationUtility.checkConnection(getApplicationContext()))
                                    Toast.makeText(getApplicationContext(),"Please check your internet",Toast.LENGTH_SHORT).show();

                                else
                                    Toast.makeText(getApplicationContext(),"Our Backend System is facing some difficulties. Please try after some time.",Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                });
            }
        }).start();
    }

    /**
     * Asks for the permissions only on the first call. Every later call goes straight to
     * clickEvent; on the first call the login runs from onRequestPermissionsResult.
     */
    private void requestPermission() {

        if(countPermission != 0){
            clickEvent();
        }
        else {
            countPermission++;

            // The five permissions are requested together in one system prompt, and the answer
            // arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{CAMERA, WRITE_EXTERNAL_STORAGE,ACCESS_COARSE_LOCATION,ACCESS_FINE_LOCATION,READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only this activity's request code is handled. Any other code falls through without
        // logging in.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Login proceeds whether or not the permissions were granted
                clickEvent();
                break;
        }
    }

    /**
     * Downloads the full purchase-from list and rebuilds the MASTER table from it: the table is
     * emptied, then every record is inserted in one transaction on the UI thread once the reply
     * arrives. Whenever the database was opened, the finally block commits, saves
     * purchaseFromVersion and decides whether the fault-found download or a fresh login comes
     * next.
     */
    public void fetchPurchaseFromMasterData(){

        // Built before the thread starts and captured by it, so the worker only serializes and
        // sends it.
        QueryPurchaseFrom queryPurchaseFrom = new QueryPurchaseFrom(new com.zenteria.voltasvcare.QueryListOfValues.Body(new SiebelMessages("Integration Object","UPBGSaleSSDQueryRestIO","Siebel Hierarchical",new ListOfUPBGSaleSSDQueryRestIO(new UPBGSALESSSDQUERYRestBC()))));
        ServerConnection serverConnection=new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://service-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryPurchaseFrom", new Gson().toJson(queryPurchaseFrom), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum responseEnum) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{


                                    // A new helper and writable database are created for each
                                    // download. The finally block closes the database again.
                                    masterDataHandler=new MasterDataHandler(getApplicationContext());

                                    masterDatabase=masterDataHandler.getWritableDatabase();
                                    // Old rows are deleted before the insert loop, so records
                                    // dropped on the server disappear locally instead of
                                    // lingering.
                                    masterDataHandler.deleteTable(masterDatabase);

                                    // Compiling once and rebinding for each row avoids parsing the
                                    // SQL for every record. The transaction lets all inserts
                                    // commit together in the finally block.
                                    statement=masterDatabase.compileStatement(sql);
                                    masterDatabase.beginTransaction();



                                    JSONObject purchaseObject = new JSONObject(response.toString());
                                    JSONObject masterObject = purchaseObject.getJSONObject("SiebelMessage");

                                    // Without this key the reply carries no rows. The table stays
                                    // empty, and the finally block still saves the version.
                                    if(masterObject.has("UPBGSALESSSDQUERYRestBC")) {

                                        // The service returns a single object for one record and an array otherwise
                                        Object intervention = masterObject.get("UPBGSALESSSDQUERYRestBC");

                                        if(intervention instanceof JSONObject ){



                                            JSONObject object=(JSONObject)intervention;

                                            type = object.getString("Type");
                                            partyTypeCode = object.getString("Party Type Code");
                                            pincode = object.getString("Pincode");
                                            organizationFlag=object.getString("Organization Flag");
                                            organizationNumber=object.getString("Organization Number");
                                            parentDivsionName=object.getString("Parent Division Name");
                                            site=object.getString("Site");
                                            mainPhoneNumber=object.getString("Main Phone Number");
                                            district=object.getString("District");
                                            rowId=object.getString("Row Id");
                                            city=object.getString("City");
                                            divisionName=object.getString("Division Name");
                                            internalOrgFlag= object.getString("Internal Org Flag");
                                            state=object.getString("State");
                                            mainFaxNumber=object.getString("Main Fax Number");


                                            // Clearing before each row keeps a value from the
                                            // previous record out of a slot that isn't bound
                                            // again.
                                            statement.clearBindings();
                                            // The INSERT names no columns, so the bind order must
                                            // follow the MASTER table's column order: Row Id goes
                                            // first, and District is bound before City although
                                            // they are read above in a different order.
                                            statement.bindString(1,rowId);
                                            statement.bindString(2,type);
                                            statement.bindString(3,partyTypeCode);
                                            statement.bindString(4,pincode);
                                            statement.bindString(5,organizationFlag);
                                            statement.bindString(6,organizationNumber);
                                            statement.bindString(7,parentDivsionName);
                                            statement.bindString(8,site);
                                            statement.bindString(9,mainPhoneNumber);
                                            statement.bindString(10,district);
                                            statement.bindString(11,city);
                                            statement.bindString(12,divisionName);
                                            statement.bindString(13,internalOrgFlag);
                                            statement.bindString(14,state);
                                            statement.bindString(15,mainFaxNumber);

                                            statement.execute();

                                        }
                                        else if(intervention instanceof JSONArray ){
                                            JSONArray jsonArray=(JSONArray)intervention;
                                            // Holds the array length before the loop. It counts
                                            // rows received, not rows stored, since OR IGNORE may
                                            // skip some.
                                            salesList=jsonArray.length();
                                            // A record missing any of the fifteen keys throws and
                                            // ends the loop. Rows inserted before it stay in the
                                            // transaction, which the finally block still commits.
                                            for(int i=0;i<jsonArray.length();i++) {
                                                type = jsonArray.getJSONObject(i).getString("Type");
                                                partyTypeCode = jsonArray.getJSONObject(i).getString("Party Type Code");
                                                pincode = jsonArray.getJSONObject(i).getString("Pincode");
                                                organizationFlag=jsonArray.getJSONObject(i).getString("Organization Flag");
                                                organizationNumber=jsonArray.getJSONObject(i).getString("Organization Number");
                                                parentDivsionName=jsonArray.getJSONObject(i).getString("Parent Division Name");
                                                site=jsonArray.getJSONObject(i).getString("Site");
                                                mainPhoneNumber=jsonArray.getJSONObject(i).getString("Main Phone Number");
                                                district=jsonArray.getJSONObject(i).getString("District");
                                                rowId=jsonArray.getJSONObject(i).getString("Row Id");
                                                city=jsonArray.getJSONObject(i).getString("City");
                                                divisionName=jsonArray.getJSONObject(i).getString("Division Name");
                                                internalOrgFlag= jsonArray.getJSONObject(i).getString("Internal Org Flag");
                                                state=jsonArray.getJSONObject(i).getString("State");
                                                mainFaxNumber=jsonArray.getJSONObject(i).getString("Main Fax Number");


                                                statement.clearBindings();
                                                statement.bindString(1,rowId);
                                                statement.bindString(2,type);
                                                statement.bindString(3,partyTypeCode);
                                                statement.bindString(4,pincode);
                                                statement.bindString(5,organizationFlag);
                                                statement.bindString(6,organizationNumber);
                                                statement.bindString(7,parentDivsionName);
                                                statement.bindString(8,site);
                                                statement.bindString(9,mainPhoneNumber);
                                                statement.bindString(10,district);
                                                statement.bindString(11,city);
                                                statement.bindString(12,divisionName);
                                                statement.bindString(13,internalOrgFlag);

                                                statement.bindString(14,state);

                                                statement.bindString(15,mainFaxNumber);

                                                statement.execute();

                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    // The toast and dismissal don't skip the finally block, which
                                    // still commits, saves the version and picks the next step.
                                    Toast.makeText(MainActivity.this,"Some error occured fetching records,Please try again",Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();

                                }finally {

                                    // The field is null only if no download has opened a database
                                    // yet. Once set, it keeps its last value between downloads.
                                    if(masterDatabase!=null){
                                        // Marked successful on every path through here, so rows
                                        // inserted before an error are committed along with the
                                        // rest.
                                        masterDatabase.setTransactionSuccessful();
                                        masterDatabase.endTransaction();
                                        masterDatabase.close();


                                        // Saving the version makes the next login reply pass the
                                        // purchase-from check. commit after apply writes the same
                                        // edits again, this time synchronously.
                                        apiEditor.putString("dbVersionPurchase",purchaseFromVersion);
                                        apiEditor.apply();
                                        apiEditor.commit();

                                        // Three ways on. If fault-found is already current, log in
                                        // again at once. If this device never logged in, log in
                                        // again too, and the new reply then starts the fault-found
                                        // download. Otherwise fetch fault-found directly and keep
                                        // the spinner up.
                                        if(apifetch.getString("dbVersionFault","1.0").equals(faultFoundVersion)){
                                            progressDialog.dismiss();
                                            progressDialog.cancel();
                                            // clickEvent reads the text fields again and sends a
                                            // new login request. That request now passes the
                                            // purchase-from version check.
                                            clickEvent();
                                        }

                                        else if(!apifetch.getString("LoggedIn","").equals("YES")){
                                            progressDialog.dismiss();
                                            progressDialog.cancel();
                                            clickEvent();
                                        }

                                        else{
                                            fetchFaultFoundMasterData();
                                        }
                                    }
                                }

                            }
                        });

                    }

                    @Override
                    public void onFailure(String errorMessage, HttpResponseContainers.HttpResponseEnum responseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ApplicationUtility applicationUtility = new ApplicationUtility();
                                if(!applicationUtility.checkConnection(getApplicationContext()))
                                    Toast.makeText(getApplicationContext(),"Please check your internet",Toast.LENGTH_SHORT).show();

                                else
                                    Toast.makeText(getApplicationContext(),"We are facing some issue from backend! Please try after some time",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * First half of the fault-found download. It queries the "Y" rows, opens the fault-found
     * database, compiles statement_fault and begins a transaction that stays open for
     * fetchFaultFoundMasterDataWithN. Unlike the purchase-from path, the table is not emptied
     * first, so OR IGNORE decides what happens to rows that collide with ones already stored.
     */
    void fetchFaultFoundMasterData(){

        QueryFaultFoundRequest queryFaultFoundRequest = new QueryFaultFoundRequest(new com.zenteria.voltasvcare.QueryFaultFoundRequest.Body(new com.zenteria.voltasvcare.QueryFaultFoundRequest.SiebelMessage("Integration Object","UPBGFaultFoundActionTakenRestIO","Siebel Hierarchical",new ListOfUPBGFaultFoundActionTakenRestIO(new UPBGFaultFoundActionTakenRestAPIBC("Y")))));
        // Serialized before the thread starts, so the worker only sends a ready string.
        final String temp=new Gson().toJson(queryFaultFoundRequest);
        ServerConnection serverConnection=new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://service-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryFaultFound", temp, true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum responseEnum) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    faultFoundHandler=new FaultFoundHandler(getApplicationContext());
                                    faultFoundDatabase=faultFoundHandler.getWritableDatabase();
                                    statement_fault=faultFoundDatabase.compileStatement(fault_insert);
                                    faultFoundDatabase.beginTransaction();
                                    // Reset on each run, so a failure in an earlier run doesn't
                                    // block this run's chain to the N query.
                                    faultFoundError=true;

                                    JSONObject faultFoundObject = new JSONObject(response.toString());
                                    JSONObject masterObject = faultFoundObject.getJSONObject("SiebelMessage");

                                    // Without this key no Y rows are inserted. The finally block
                                    // still chains to the N query because the flag stays true.
                                    if(masterObject.has("UPBGFaultFoundActionTakenRestAPIBC")) {

                                        Object intervention = masterObject.get("UPBGFaultFoundActionTakenRestAPIBC");

                                        if(intervention != null) {
                                            if (intervention instanceof JSONObject) {

                                                JSONObject object = (JSONObject) intervention;

                                                rowId =object.getString("Row Id");
                                                actionTaken = object.getString("Action Taken");
                                                faultFound = object.getString("Fault Found");
                                                productCategory = object.getString("Product Category");
                                                fNf = object.getString("F & NF");
                                                symptomCode = object.getString("Symptom Code");
                                                closureFlag = object.getString("Closure Flag");
                                                pGNp = object.getString("P & G & NP");
                                                productGroup = object.getString("Product Group");
                                                mM = object.getString("M & M");
                                                actionGroup = object.getString("Action Group");
                                                errorCode = object.getString("ErrorCode");
                                                flsFlg = object.getString("FLS");


                                                // Bind positions follow the faultFound table's
                                                // column order. The N handler binds the same
                                                // thirteen fields in the same order.
                                                statement_fault.clearBindings();
                                                statement_fault.bindString(1,rowId);

                                                statement_fault.bindString(2,actionTaken);

                                                statement_fault.bindString(3,faultFound);

                                                statement_fault.bindString(4,productCategory);

                                                statement_fault.bindString(5,fNf);

                                                statement_fault.bindString(6,symptomCode);

                                                statement_fault.bindString(7,closureFlag);

                                                statement_fault.bindString(8,pGNp);

                                                statement_fault.bindString(9,productGroup);

                                                statement_fault.bindString(10,mM);

                                                statement_fault.bindString(11,actionGroup);

                                                statement_fault.bindString(12,errorCode);

                                                statement_fault.bindString(13,flsFlg);

                                                statement_fault.execute();

                                            } else if (intervention instanceof JSONArray) {

                                                JSONArray jsonArray = (JSONArray) intervention;

                                                // A record missing any of the thirteen keys throws
                                                // and ends the loop, and the catch then stops the
                                                // chain to the N query.
                                                for(int i=0;i<jsonArray.length();i++) {

                                                    rowId = jsonArray.getJSONObject(i).getString("Row Id");
                                                    actionTaken = jsonArray.getJSONObject(i).getString("Action Taken");
                                                    faultFound = jsonArray.getJSONObject(i).getString("Fault Found");
                                                    productCategory = jsonArray.getJSONObject(i).getString("Product Category");
                                                    fNf = jsonArray.getJSONObject(i).getString("F & NF");
                                                    symptomCode = jsonArray.getJSONObject(i).getString("Symptom Code");
                                                    closureFlag = jsonArray.getJSONObject(i).getString("Closure Flag");
                                                    pGNp = jsonArray.getJSONObject(i).getString("P & G & NP");
                                                    productGroup = jsonArray.getJSONObject(i).getString("Product Group");
                                                    mM = jsonArray.getJSONObject(i).getString("M & M");
                                                    actionGroup = jsonArray.getJSONObject(i).getString("Action Group");
                                                    errorCode = jsonArray.getJSONObject(i).getString("ErrorCode");
                                                    flsFlg = jsonArray.getJSONObject(i).getString("FLS");


                                                    statement_fault.clearBindings();
                                                    statement_fault.bindString(1,rowId);

                                                    statement_fault.bindString(2,actionTaken);

                                                    statement_fault.bindString(3,faultFound);

                                                    statement_fault.bindString(4,productCategory);

                                                    statement_fault.bindString(5,fNf);

                                                    statement_fault.bindString(6,symptomCode);

                                                    statement_fault.bindString(7,closureFlag);

                                                    statement_fault.bindString(8,pGNp);

                                                    statement_fault.bindString(9,productGroup);

                                                    statement_fault.bindString(10,mM);

                                                    statement_fault.bindString(11,actionGroup);

                                                    statement_fault.bindString(12,errorCode);

                                                    statement_fault.bindString(13,flsFlg);

                                                    statement_fault.execute();

                                                }
                                            }
                                        }
                                    }
                                }catch (Exception e){

                                        // On failure the spinner is hidden and the flag is
                                        // cleared, so the N query is never sent.
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                        faultFoundError=false;
                                    Toast.makeText(MainActivity.this,"Some error occured fetching records,Please try again",Toast.LENGTH_SHORT).show();

                                }finally {
                                    // The "N" records are added in the same open transaction
                                    if(faultFoundError){
                                        // The N handler commits and closes faultFoundDatabase, so
                                        // this call is what ends the transaction begun above.
                                        fetchFaultFoundMasterDataWithN();
                                    }

                                }

                            }
                        });

                    }

                    @Override
                    public void onFailure(String errorMessage, HttpResponseContainers.HttpResponseEnum responseEnum) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ApplicationUtility applicationUtility = new ApplicationUtility();
                                if(!applicationUtility.checkConnection(getApplicationContext()))
                                    Toast.makeText(getApplicationContext(),"Please check your internet",Toast.LENGTH_SHORT).show();

                                else
                                    Toast.makeText(getApplicationContext(),"We are facing some issue from backend! Please try after some time",Toast.LENGTH_SHORT).show();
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
     * Second half of the fault-found download. It queries the "N" rows and inserts them with the
     * statement and transaction left open by the Y handler. Its finally block commits and closes
     * the database and hides the spinner; when the N parse succeeded, it also saves
     * faultFoundVersion and logs in again. It relies on statement_fault and faultFoundDatabase
     * being set, so it is called only from the Y handler's finally block.
     */
    void fetchFaultFoundMasterDataWithN(){

        QueryFaultFoundRequest queryFaultFoundRequest = new QueryFaultFoundRequest(new com.zenteria.voltasvcare.QueryFaultFoundRequest.Body(new com.zenteria.voltasvcare.QueryFaultFoundRequest.SiebelMessage("Integration Object","UPBGFaultFoundActionTakenRestIO","Siebel Hierarchical",new ListOfUPBGFaultFoundActionTakenRestIO(new UPBGFaultFoundActionTakenRestAPIBC("N")))));
        final String temp=new Gson().toJson(queryFaultFoundRequest);
        ServerConnection serverConnection=new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://service-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryFaultFound", temp, true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum responseEnum) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{

                                    // Reset on each run, so an earlier failure doesn't stop this
                                    // run from saving the version.
                                    faultFoundErrorWithN = true;
                                    JSONObject faultFoundObject = new JSONObject(response.toString());
                                    JSONObject masterObject = faultFoundObject.getJSONObject("SiebelMessage");

                                    if(masterObject.has("UPBGFaultFoundActionTakenRestAPIBC")) {

                                        Object intervention = masterObject.get("UPBGFaultFoundActionTakenRestAPIBC");

                                        if(intervention != null) {
                                            if (intervention instanceof JSONObject) {

                                                JSONObject object = (JSONObject) intervention;
                                                // Locals rather than the shared row fields, but they
                                                // are bound in the same order as in the Y handler.
                                                String faultFoundRowId = object.getString("Row Id");
                                                String faultFoundActionTaken = object.getString("Action Taken");
                                                String faultFoundFaultFound = object.getString("Fault Found");
                                                String faultFoundProductCategory = object.getString("Product Category");
                                                String faultFoundF_NF = object.getString("F & NF");
                                                String faultFoundSymptomCode = object.getString("Symptom Code");
                                                String faultFoundClosureFlag = object.getString("Closure Flag");
                                                String faultFoundP_G_NP = object.getString("P & G & NP");
                                                String faultFoundProductGroup = object.getString("Product Group");
                                                String faultFoundM_M = object.getString("M & M");
                                                String faultFoundActionGroup = object.getString("Action Group");
                                                String faultFoundErrorCode = object.getString("ErrorCode");
                                                String faultFoundFLS = object.getString("FLS");

                                                statement_fault.clearBindings();
                                                statement_fault.bindString(1,faultFoundRowId);

                                                statement_fault.bindString(2,faultFoundActionTaken);

                                                statement_fault.bindString(3,faultFoundFaultFound);

                                                statement_fault.bindString(4,faultFoundProductCategory);

                                                statement_fault.bindString(5,faultFoundF_NF);

                                                statement_fault.bindString(6,faultFoundSymptomCode);

                                                statement_fault.bindString(7,faultFoundClosureFlag);

                                                statement_fault.bindString(8,faultFoundP_G_NP);

                                                statement_fault.bindString(9,faultFoundProductGroup);

                                                statement_fault.bindString(10,faultFoundM_M);

                                                statement_fault.bindString(11,faultFoundActionGroup);

                                                statement_fault.bindString(12,faultFoundErrorCode);

                                                statement_fault.bindString(13,faultFoundFLS);

                                                statement_fault.execute();

                                            } else if (intervention instanceof JSONArray) {

                                                JSONArray jsonArray = (JSONArray) intervention;

                                                // A record missing any of the thirteen keys throws,
                                                // ends the loop and clears faultFoundErrorWithN.
                                                for(int i=0;i<jsonArray.length();i++) {

                                                    String faultFoundRowId = jsonArray.getJSONObject(i).getString("Row Id");
                                                    String faultFoundActionTaken = jsonArray.getJSONObject(i).getString("Action Taken");
                                                    String faultFoundFaultFound = jsonArray.getJSONObject(i).getString("Fault Found");
                                                    String faultFoundProductCategory = jsonArray.getJSONObject(i).getString("Product Category");
                                                    String faultFoundF_NF = jsonArray.getJSONObject(i).getString("F & NF");
                                                    String faultFoundSymptomCode = jsonArray.getJSONObject(i).getString("Symptom Code");
                                                    String faultFoundClosureFlag = jsonArray.getJSONObject(i).getString("Closure Flag");
                                                    String faultFoundP_G_NP = jsonArray.getJSONObject(i).getString("P & G & NP");
                                                    String faultFoundProductGroup = jsonArray.getJSONObject(i).getString("Product Group");
                                                    String faultFoundM_M = jsonArray.getJSONObject(i).getString("M & M");
                                                    String faultFoundActionGroup = jsonArray.getJSONObject(i).getString("Action Group");
                                                    String faultFoundErrorCode = jsonArray.getJSONObject(i).getString("ErrorCode");
                                                    String faultFoundFLS = jsonArray.getJSONObject(i).getString("FLS");

                                                    statement_fault.clearBindings();
                                                    statement_fault.bindString(1,faultFoundRowId);

                                                    statement_fault.bindString(2,faultFoundActionTaken);

                                                    statement_fault.bindString(3,faultFoundFaultFound);

                                                    statement_fault.bindString(4,faultFoundProductCategory);

                                                    statement_fault.bindString(5,faultFoundF_NF);

                                                    statement_fault.bindString(6,faultFoundSymptomCode);

                                                    statement_fault.bindString(7,faultFoundClosureFlag);

                                                    statement_fault.bindString(8,faultFoundP_G_NP);

                                                    statement_fault.bindString(9,faultFoundProductGroup);

                                                    statement_fault.bindString(10,faultFoundM_M);

                                                    statement_fault.bindString(11,faultFoundActionGroup);

                                                    statement_fault.bindString(12,faultFoundErrorCode);

                                                    statement_fault.bindString(13,faultFoundFLS);

                                                    statement_fault.execute();

                                                }
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    // The error toast shows, and the cleared flag stops the
                                    // finally block from saving the version or logging in again.
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                    faultFoundErrorWithN = false;
                                    Toast.makeText(MainActivity.this,"Some error occured fetching records,Please try again",Toast.LENGTH_SHORT).show();


                                }finally {

                                    // Reached after either outcome of the N parse. Rows from both
                                    // queries that were inserted before any error are committed
                                    // together.
                                    if(faultFoundDatabase!=null){
                                        faultFoundDatabase.setTransactionSuccessful();
                                        faultFoundDatabase.endTransaction();
                                        faultFoundDatabase.close();
                                        progressDialog.dismiss();
                                        progressDialog.cancel();
                                        // Only a clean N parse saves the version and logs in
                                        // again. After an error the old version stays, so the next
                                        // login reply downloads fault-found once more.
                                        if(faultFoundErrorWithN){
                                            apiEditor.putString("dbVersionFault",faultFoundVersion);
                                            apiEditor.apply();
                                            apiEditor.commit();
                                            // The new login reply now matches both saved versions
                                            // and goes on to the Status check.
                                            clickEvent();
                                        }

                                    }
                                }

                            }
                        });

                    }

                    @Override
                    public void onFailure(String errorMessage, HttpResponseContainers.HttpResponseEnum responseEnum) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ApplicationUtility applicationUtility = new ApplicationUtility();
                                if(!applicationUtility.checkConnection(getApplicationContext()))
                                    Toast.makeText(getApplicationContext(),"Please check your internet",Toast.LENGTH_SHORT).show();

                                else
                                    Toast.makeText(getApplicationContext(),"We are facing some issue from backend! Please try after some time",Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                });
            }
        }).start();

    }

    /**
     * Required by OnKeyboardVisibilityListener. No code here reacts to keyboard changes.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Because super isn't called, the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Sends queryTechnicianRequest from the AsyncTask background thread. Its success callback only
     * logs, and doInBackground returns null, so onPostExecute always gets null. Its own
     * progressDialog field hides the activity's spinner field of the same name inside this class.
     */
    private class LoginAsyncTask extends AsyncTask<String,Void,String>{

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Created in onPreExecute because that method runs on the UI thread.
            progressDialog= new ProgressDialog(MainActivity.this);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ServerConnection serverConnection = new ServerConnection();
            // queryTechnicianRequest must already be set by checkAttendance. For a null object
            // Gson writes the text "null" as the body.
            serverConnection.getServerConnection("https://service-api.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryTechnician", new Gson().toJson(queryTechnicianRequest), true, new LoginCallBackNotifier() {
                @Override
                public void onSuccess(String response, HttpResponseContainers.HttpResponseEnum responseEnum) {
                    Log.v("Success","Response"+response);

                }

                @Override
                public void onFailure(String errorMessage, HttpResponseContainers.HttpResponseEnum responseEnum) {

                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            // A new HttpResponseContainers is created, and its getters are called without using
            // what they return.
            HttpResponseContainers dataResponse = new HttpResponseContainers();
            dataResponse.getOutComeDataResponse();
            dataResponse.getHttpResponseEnum();
        }
    }

    /**
     * The single entry for a login attempt, used by the button path and by both download chains
     * when they finish. It reads the text fields each time, so a login repeated after a download
     * uses whatever is typed now. With no connection it only shows a toast and sends nothing.
     */
    void clickEvent(){

        boolean checkInternet = new ApplicationUtility().checkConnection(getApplicationContext());
        username = edtUsername.getText().toString();
        password = edtPassword.getText().toString();

        if(checkInternet) {
            if (validateLogin(username, password)) {
                progressDialog.show();
                checkAttendance(username, password);
                // Cancelled after the request starts, so the offline dialog doesn't come back
                // while data loads. Cancelling a Timer that is already cancelled has no effect, so
                // repeated logins don't fail here.
                timer.cancel();
            }
        }

        else{
            Toast.makeText(this,"Please connect to internet",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Depth-first: a nested group is searched fully before its later siblings, and the first
     * CheckableImageButton found is returned. It returns null when the tree holds none.
     */
    private View findTogglePasswordButton(ViewGroup viewGroup) {

        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = viewGroup.getChildAt(i);

            if (childView instanceof ViewGroup) {
                View result = findTogglePasswordButton((ViewGroup) childView);

                if (result != null) {
                    return result;
                }

            } else if (childView instanceof CheckableImageButton) {
                return childView;
            }
        }

        return null;
    }


    /**
     * Watches global layouts of the content view's first child and calls the listener only when
     * the estimated keyboard state flips between open and closed.
     */
    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener){

        final View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int defaultKeyboardHeightDP = 100;
            // The threshold is 148 dp on API 21 and later, and 100 dp on earlier versions.
            private final int statusBarHeightDP = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? 48 : 0;
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + statusBarHeightDP;

            private final Rect rect = new Rect();
            private boolean alreadyOpen;
            @Override
            public void onGlobalLayout() {
                // Converts the dp threshold to pixels; for example, at a density of 2.0, 148 dp
                // becomes 296 px.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView.getResources().getDisplayMetrics());

                parentView.getWindowVisibleDisplayFrame(rect);
                // The keyboard counts as shown when the root height minus the visible frame height
                // reaches the threshold; for example, a 1920 px root with 1100 px visible gives
                // 820 ≥ 296, so it is shown.
                boolean isShown = (parentView.getRootView().getHeight() - (rect.bottom - rect.top)) >= estimatedKeyboardHeight;

                // alreadyOpen starts false, so a first layout with the keyboard closed reports
                // nothing.
                if(isShown == alreadyOpen){
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                alreadyOpen = isShown;
                onKeyboardVisibilityListener.onVisibilityChanged(isShown);

            }

        });
    }

    /**
     * Shrinks rootLayout to the visible height while the keyboard covers the bottom of the screen,
     * and sets it back to MATCH_PARENT when the keyboard goes away. This stands in for the window
     * resizing that full-screen mode turns off.
     */
    private void resizeWindowOnKeyboardVisible(){

        final RelativeLayout rootLayout = (RelativeLayout)findViewById(R.id.rootLayout);
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            private int height;
            // The same LayoutParams object is changed and reapplied, and each setLayoutParams call
            // requests a new layout.
            final ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                Context context = rootLayout.getContext();

                // This is the display height in pixels, not the height of the decor view.
                int contentHeight = context.getResources().getDisplayMetrics().heightPixels;

                int heightDiff = contentHeight - (rect.bottom);

                double d = 0.15d;

                // A hidden area larger than 15% of the screen is taken as the soft keyboard
                if(heightDiff > contentHeight * d) {
                    // For example, heightPixels 2000 and rect.bottom 1150 give a heightDiff of
                    // 850, which is more than 300, so rootLayout gets a height of 1150.
                    height = contentHeight - heightDiff;
                    layoutParams.height = height;
                    rootLayout.setLayoutParams(layoutParams);
                }
                else {
                    // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
                    height = -1;
                    // Reapplied only when the height differs. Each setLayoutParams requests a
                    // layout that fires this listener again, so an unconditional call would repeat
                    // on every pass.
                    if ((height == -1) && height != layoutParams.height){
                        layoutParams.height = height;
                        rootLayout.setLayoutParams(layoutParams);
                    }
                }
            }
        });

    }
}
