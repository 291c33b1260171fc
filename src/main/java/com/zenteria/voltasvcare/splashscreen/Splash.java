/*
 * Runs the launch screen: it waits for connectivity, then either opens MainActivity or re-checks
 * the stored credentials against a remote REST service and opens the Attendance or SRListMain
 * screen. When the stored app version string differs from the hard-coded one, two AsyncTasks
 * chained through onPostExecute seed two local SQLite tables from bundled raw JSON files. After
 * the credential check, server-reported version strings for two master-data sets are compared with
 * those saved in the apiFetch preferences. A mismatch starts a refresh chain: purchase data first,
 * then fault data in two passes, then afterSuccessUpdate. Database handles, compiled insert
 * statements and parsed response values live in fields shared by the seeding tasks, the network
 * callbacks and the routing code, so the order in which these run matters.
 */
package com.zenteria.voltasvcare.splashscreen;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.Attendance;
import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.Const;
import com.zenteria.voltasvcare.FaultFoundHandler;
import com.zenteria.voltasvcare.MainActivity;
import com.zenteria.voltasvcare.MasterDataHandler;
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
import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.ResetData;
import com.zenteria.voltasvcare.SRListMain;
import com.zenteria.voltasvcare.ServerConnection;
import com.zenteria.voltasvcare.model.FaultFound;
import com.zenteria.voltasvcare.model.PurchaseFrom;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.remote.AreaMapUserService;
import com.zenteria.voltasvcare.remote.UserService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * onCreate sets up the window, preferences and the Retrofit service, and may start seeding.
 * onResume then chooses between the delayed splash route and the connectivity poll.
 */
public class Splash extends Activity {

    /**
     * Parsed values are kept in fields rather than locals because they are filled inside
     * main-thread callbacks and read later by other methods. status, fname, timecalc and the two
     * version strings from checkAttendance are used again by afterSuccessUpdate and the fetch
     * methods' finally blocks. The row fields are overwritten for every inserted record.
     */
    String status, fname, timecalc, errorCode, type, faultFoundVersion, purchaseFromVersion, actionTaken, faultFound, productCategory, fNf, symptomCode, closureFlag, pGNp, productGroup, mM, actionGroup, flsFlg, rowId, partyTypeCode, pincode, organizationFlag, organizationNumber, parentDivsionName, site, mainPhoneNumber, district, city, divisionName, internalOrgFlag, state, mainFaxNumber;
    /**
     * The apiFetch preferences file holds the login flag (compared against "YES"), stored
     * credentials, the job start time, both master-data version strings and the seeded app
     * version. Every read in this class goes through it, and apiEditor is its only writer here.
     */
    SharedPreferences apifetch;
    SharedPreferences.Editor apiEditor;
    /**
     * Today's date fields are captured once in onCreate and read only by getDate. mMonth is
     * zero-based, as Calendar returns it.
     */
    int mYear;
    int mMonth;
    int mDay;

    /**
     * Retrofit service built in onCreate. Only fetchFaultFoundMasterDataWithN calls it; the other
     * requests go through ServerConnection on threads created in this class.
     */
    UserService userService;
    AreaMapUserService areauserService;

    /**
     * Each handler and database pair is reassigned by both a seeding task and a network fetch. db
     * and statement serve the MASTER table, and db_fault with statement_fault serve the faultFound
     * table during a network refresh.
     */
    FaultFoundHandler faultFoundHandler;
    SQLiteDatabase db_fault;
    MasterDataHandler masterDataHandler;
    SQLiteDatabase db;
    /**
     * Thirteen positional placeholders with no column list, so bind indexes 1 to 13 in every fault
     * insert must follow the faultFound table's column order. OR IGNORE makes SQLite skip a row
     * that would break a uniqueness constraint instead of throwing.
     */
    String fault_insert = "INSERT OR IGNORE INTO faultFound VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?)";

    /**
     * statement_fault is compiled against faultFoundSyncDatabase by the seeding task and against
     * db_fault by fetchFaultFoundMasterData. Whichever compiled it last decides which connection
     * its inserts go to.
     */
    SQLiteStatement statement_fault, statement;
    /**
     * Fifteen placeholders in MASTER column order. Every caller binds rowId first, then the
     * fourteen descriptive fields, in the same order.
     */
    String sql = "INSERT OR IGNORE INTO MASTER VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Authorization object from the last successful checkAttendance response. afterSuccessUpdate
     * reads its attendance child, so this must be set before that runs.
     */
    JSONObject UPBGTechnicianAuthorizationBC;
    /**
     * Timer for the delayed splash task. It is recreated on every onResume and cancelled by the
     * task itself once the task runs.
     */
    Timer t;
    /**
     * Writes go to the default shared preferences, which are a separate store from apiFetch.
     */
    SharedPreferences.Editor notificationSharedEditor;
    FaultFoundDataSyncHandler faultFoundDataSyncHandler;
    /**
     * Set true at the start of each first-pass fault insert and cleared only in its catch. The
     * finally block starts the second pass only while this is still true.
     */
    boolean faultFoundError = true;
    /**
     * Plays the same role for the second pass: only while it is true does the finally block save
     * the fault version and route onward.
     */
    boolean faultFoundErrorWithN = true;
    /**
     * One non-cancelable spinner shared by the purchase fetch and both fault passes.
     * checkAttendance shows it before a refresh, and the step that ends the chain or fails
     * dismisses it.
     */
    ProgressDialog progressDialog;
    PurchaseFromHandler purchaseFromHandler;
    int salesList = 0;
    /**
     * A separate field from db_fault. Only FaultFoundDataSyncHandler opens and closes it.
     */
    private SQLiteDatabase faultFoundSyncDatabase;

    /**
     * Starts true. onResume clears it when online just before scheduling the splash task, and the
     * task acts only while it is false.
     */
    private boolean applicationRunning = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, because a window feature cannot
        // be requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // hide the navigation bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.splash);

        // Configured here but shown only by checkAttendance when a master-data refresh starts. The
        // transparent window background leaves just the spinner visible.
        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Mode 0 is MODE_PRIVATE.
        apifetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
        apiEditor = apifetch.edit();
        // callbackExecutor(this::runOnUiThread) makes Retrofit deliver onResponse and onFailure on
        // the main thread. That is why fetchFaultFoundMasterDataWithN can touch the dialog and
        // show toasts directly in its callbacks.
        userService = new Retrofit.Builder().baseUrl(Const.KEY_BASE_URL).addConverterFactory(GsonConverterFactory.create()).callbackExecutor(this::runOnUiThread).build().create(UserService.class);

        // Seeding runs whenever the stored appVersion differs from the hard-coded string. This
        // includes the first launch, when the key is absent and the empty default never matches.
        // FaultFoundDataSyncHandler writes the string only after both seeding steps finish, so a
        // seed that does not reach that point runs again on the next launch.
        if (!apifetch.getString("appVersion", "").equals("2.38")) {
            purchaseFromHandler = new PurchaseFromHandler();
            purchaseFromHandler.execute();
        }

        // The date is taken once here, so getDate keeps reporting the creation day even if the
        // activity is still alive on a later day.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

    }

    @Override
    protected void onResume() {
        // A new Timer is needed each time because a cancelled Timer cannot schedule again, and
        // splash cancels it after its single run.
        t = new Timer();
        ApplicationUtility applicationUtility = new ApplicationUtility();
        // When online, routing happens after a delay. When offline, a polling dialog is shown that
        // routes on its own once connectivity returns, and the splash task is not scheduled.
        if (applicationUtility.checkConnection(Splash.this)) {
            // Cleared before scheduling so that the splash task, which checks this flag, goes
            // ahead when it fires.
            applicationRunning = false;
            // The 3000 ms delay keeps the splash layout on screen before routing; the task is
            // scheduled to run once.
            t.schedule(new splash(), 3000);
        } else {
            checkInternet();
            Toast.makeText(getApplicationContext(), "Please check your Internet", Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    /**
     * Shows a non-cancelable dialog offering system settings, and polls connectivity every 3000 ms
     * starting at once, on the timer's own thread. When AppStatus reports online, it dismisses the
     * dialog and routes the same way the splash task does. Otherwise it reshows and restyles the
     * dialog on each tick.
     */
    public void checkInternet() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Splash.this);
        alertDialogBuilder
                .setMessage("Please check your internet setting")
                .setCancelable(false)
                .setPositiveButton("Go to Settings ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens system Settings. The poll keeps running meanwhile, so the dialog
                        // clears itself once the device is online again.
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    }
                });
        final AlertDialog alert = alertDialogBuilder.create();
        // A local timer, separate from t, captured by the task so the task can cancel it.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {


            @Override
            public void run() {
                // This runs on the timer thread, so the dialog and navigation work below is posted
                // to the main thread with runOnUiThread.
                if (AppStatus.getInstance(getApplicationContext()).isOnline()) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (alert != null && alert.isShowing()) {
                                dismissWithCheck(alert);
                            }
                            // The default preferences get "Yes" or "No" for use elsewhere. The
                            // decision itself reads apiFetch's "LoggedIn", which must be exactly
                            // "YES" for the stored-credential path.
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            String user = apifetch.getString("LoggedIn", "");
                            if (user.equals("YES")) {
                                notificationSharedEditor = prefs.edit();
                                notificationSharedEditor.putString("LoggedIn", "Yes");
                                notificationSharedEditor.commit();
                                // Credentials come from apiFetch; this is the same call the splash
                                // task makes.
                                checkAttendance(apifetch.getString("Username", ""), apifetch.getString("Password", ""));
                            } else {
                                notificationSharedEditor = prefs.edit();
                                notificationSharedEditor.putString("LoggedIn", "No");
                                notificationSharedEditor.commit();
                                Intent i = new Intent(Splash.this, MainActivity.class);
                                startActivity(i);
                                finish();
                            }
                            // Cancelled after routing so that no later tick starts a second
                            // credential check or activity.
                            timer.cancel();

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Skipped once the activity is finishing, since showing a dialog on a
                            // finishing activity can throw a bad-token error.
                            if (!isFinishing()) {
                                alert.setTitle("Check Internet");
                                if (alert != null)
                                    alert.show();
                                // Styling comes after show because the message, title and button
                                // views are looked up in the dialog's window, which AlertDialog
                                // fills in when first shown. On later ticks show does nothing for
                                // a visible dialog, and the styling is simply reapplied.
                                setDialogDesign(alert);
                            }
                        }
                    });
                }
            }
        }, 0, 3000);
    }

    /**
     * Views are found by framework and support-library ids, so this relies on the default
     * AlertDialog layout. Both fonts are loaded from assets on every call.
     */
    private void setDialogDesign(AlertDialog alert) {
        TextView message = (TextView) alert.getWindow().findViewById(android.R.id.message);
        TextView title = (TextView) alert.getWindow().findViewById(R.id.alertTitle);
        Button positiveButton = (Button) alert.getWindow().findViewById(android.R.id.button1);
        Typeface normal = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        message.setTextSize(25);
        title.setTextSize(30);
        positiveButton.setTextSize(25);
        positiveButton.setTextColor(Color.parseColor("#2F8BF3"));
        message.setTypeface(normal);
        positiveButton.setTypeface(normal);
        title.setTypeface(bold);
    }


    /**
     * Re-checks the given credentials by posting a serialized request through ServerConnection on
     * a new thread, then decides the next step on the main thread. The checks run in priority
     * order. An active-version mismatch shows a blocking update dialog. For a logged-in user, a
     * changed purchase-data or fault-data version starts the refresh chain, which ends in
     * afterSuccessUpdate. Otherwise an Active status routes directly, and anything else shows an
     * inactive notice.
     */
    public void checkAttendance(final String username, final String password) {
        // The request is built before the thread starts, and the runnable captures it as an
        // effectively final local.
        QueryTechnicianRequest queryTechnicianRequest = new QueryTechnicianRequest(new Body(new SiebelMessage("Integration Object",
                "UPBGTechnicianAuthorizationRequestIO", "Siebel Hierarchical", new ListOfUPBGTechnicianAuthorizationRequestIO(new UPBGTechnicianAuthorizationBC(username, password)))));

        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            public void run() {
                final String webApiUrl = "https://vcareapi.voltasworld.com/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryTechnician";

                // onSuccess and onFailure wrap their work in runOnUiThread because the response
                // may arrive on this worker thread.
                serverConnection.getServerConnection(webApiUrl, new Gson().toJson(queryTechnicianRequest), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum httpResponseEnum) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // getJSONObject and getString throw JSONException when a key
                                    // is missing. Any absent field therefore ends in the catch
                                    // toast below, with no navigation.
                                    JSONObject rootObject = new JSONObject(response.toString());
                                    JSONObject siebelObject = rootObject.getJSONObject("SiebelMessage");
                                    // When the message has no authorization object, nothing
                                    // happens at all: no toast and no navigation.
                                    if (siebelObject.has("UPBG Technician Authorization BC")) {
                                        UPBGTechnicianAuthorizationBC = siebelObject.getJSONObject("UPBG Technician Authorization BC");
                                        fname = UPBGTechnicianAuthorizationBC.getString("First Name");
                                        status = UPBGTechnicianAuthorizationBC.getString("Status");
                                        // The value is discarded, but the call still throws if the
                                        // key is absent, so the response must carry it.
                                        UPBGTechnicianAuthorizationBC.getString("Tech Id");
                                        timecalc = UPBGTechnicianAuthorizationBC.getString("Timecalc");
                                        // Both version strings are kept in fields because the
                                        // fetch methods' finally blocks save them once their data
                                        // is loaded.
                                        faultFoundVersion = UPBGTechnicianAuthorizationBC.getString("FF Version");

                                        purchaseFromVersion = UPBGTechnicianAuthorizationBC.getString("PF Version");
                                        // This is an exact string match against the built-in
                                        // version. Any difference, older or newer, shows the
                                        // update dialog and stops here, so the master-data checks
                                        // below are skipped.
                                        if (!UPBGTechnicianAuthorizationBC.getString("Active Version").equals("2.38")) {

                                            android.app.AlertDialog alert = new android.app.AlertDialog.Builder(Splash.this)
                                                    .setMessage("New version is available,click on the button given below to update. ")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Update",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        // Opens the app's store listing. The catch covers
                                                                        // devices where no installed app can handle the view
                                                                        // intent.
                                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenteria.voltasvcare"));
                                                                        startActivity(intent);
                                                                    } catch (Exception e) {
                                                                        Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }).create();
                                            alert.show();
                                            // Styled after show() for the same reason as in
                                            // setDialogDesign: the dialog's views can only be
                                            // found once its content is built.
                                            TextView message = (TextView) alert.findViewById(android.R.id.message);
                                            Button positiveButton = (Button) alert.findViewById(android.R.id.button1);
                                            Typeface normal = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
                                            Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
                                            message.setTextSize(25);
                                            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(25);
                                            positiveButton.setTextColor(Color.parseColor("#2F8BF3"));
                                            message.setTypeface(bold);
                                            positiveButton.setTypeface(normal);
                                        } else if (!apifetch.getString("dbVersionPurchase", "1.0").equals(purchaseFromVersion) && apifetch.getString("LoggedIn", "").equals("YES")) {
                                            Toast.makeText(Splash.this, "Updating master data in progress." + "It may take some time .Please don't close the app.", Toast.LENGTH_LONG).show();
                                            // Shown before the fetch; the last step of the chain
                                            // dismisses it.
                                            progressDialog.show();
                                            fetchPurchaseFromMasterData();
                                        } else if (!apifetch.getString("dbVersionFault", "1.0").equals(faultFoundVersion) && apifetch.getString("LoggedIn", "").equals("YES")) {
                                            Toast.makeText(Splash.this, "Updating master data in progress." + "It may take some time .Please don't close the app.", Toast.LENGTH_LONG).show();
                                            progressDialog.show();
                                            fetchFaultFoundMasterData();
                                        } else if (status.equals("Active")) {

                                            // StartDate is compared with the server's Timecalc,
                                            // and both are expected as MM/dd/yyyy HH:mm:ss. An
                                            // empty value means no job start time is stored, so
                                            // the idle check is skipped.
                                            String jobtimer_starttimenew = apifetch.getString("StartDate", "");
                                            if (!jobtimer_starttimenew.equals("")) {
                                                // When the server time is four or more whole hours
                                                // after the start, ResetData clears local
                                                // service-request state before routing.
                                                if (dateDifference(jobtimer_starttimenew, timecalc)) {
                                                    ResetData obj = new ResetData();
                                                    obj.reset(getApplicationContext());
                                                    Toast.makeText(Splash.this, "Service request was reset as it was kept idle for 4 hours. ", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            // The presence of the attendance child, not its
                                            // content, chooses the screen: absent opens Attendance
                                            // and present opens SRListMain. Both pass the first
                                            // name and finish this activity, so Back does not
                                            // return to the splash.
                                            if (!UPBGTechnicianAuthorizationBC.has("UPBG Technician Attendance BC")) {
                                                Intent i = new Intent(getApplicationContext(), Attendance.class);
                                                i.putExtra("name", fname);
                                                startActivity(i);
                                                finish();
                                            } else {
                                                Intent i = new Intent(getApplicationContext(), SRListMain.class);
                                                i.putExtra("name", fname);
                                                startActivity(i);
                                                finish();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "ID InActive", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Catches JSON errors and anything thrown while routing,
                                    // leaving the user on the splash screen.
                                    Toast.makeText(Splash.this, "Facing some problems.Please try again after some time", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message, HttpResponseContainers.HttpResponseEnum httpResponseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the same connectivity check as onResume to tell a lost
                                // connection apart from a server-side failure when choosing the
                                // message.
                                ApplicationUtility applicationUtility = new ApplicationUtility();
                                if (!applicationUtility.checkConnection(getApplicationContext())) {
                                    Toast.makeText(getApplicationContext(), "Please check your internet", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "We are facing some issue from backend! Please try after some time", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }


    /**
     * Returns true when timeterm is at least four whole hours after date. The gap in milliseconds
     * is integer-divided by 3,600,000, which truncates toward zero. A gap of 4 h 30 min is
     * 16,200,000 ms and gives 4, so true. A gap of 3 h 59 min gives 3, so false. A timeterm
     * earlier than date gives zero or a negative count, so also false.
     */
    public boolean dateDifference(String date, String timeterm) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        boolean status = false;
        long difference = 5L;
        try {
            d1 = simpleDateFormat.parse(date);
            d2 = simpleDateFormat.parse(timeterm);
            long diff = d2.getTime() - d1.getTime();
            difference = diff / (60 * 60 * 1000);

        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable string in either argument counts as not idle, so no reset happens.
            return false;
        }
        if (difference >= 4) {
            status = true;
        }
        return status;
    }


    /**
     * Builds a timestamp shaped like the MM/dd/yyyy HH:mm:ss text that dateDifference parses. It
     * combines the date captured in onCreate with the current time in the +05:30 zone. Fields are
     * not zero-padded, and Calendar.HOUR is the 12-hour field, 0 to 11. For example, month index
     * 2, day 5 and a time of 9:07:04 give month 3, day 5 and the text 9:7:4.
     */
    public String getDate() {
        Calendar ourCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
        int hours = ourCalendar.get(Calendar.HOUR);
        int minutes = ourCalendar.get(Calendar.MINUTE);
        int seconds = ourCalendar.get(Calendar.SECOND);
        return String.valueOf((mMonth + 1) + "/" + mDay + "/" + mYear + " " + (hours) + ":" + (minutes) + ":" + (seconds));
    }

    /**
     * Replaces the MASTER table with the server's purchase-from list. The request goes out through
     * ServerConnection on a new thread. On success, the main thread clears the table, inserts
     * every record inside one transaction and saves the server's version in dbVersionPurchase. It
     * then either starts the fault refresh or, if fault data is current, dismisses the spinner and
     * routes through afterSuccessUpdate. It reads purchaseFromVersion and faultFoundVersion set by
     * checkAttendance, so it must run after that check succeeds.
     */
    public void fetchPurchaseFromMasterData() {

        QueryPurchaseFrom queryPurchaseFrom = new QueryPurchaseFrom(new com.zenteria.voltasvcare.QueryListOfValues.Body(new SiebelMessages("Integration Object",
                "UPBGSaleSSDQueryRestIO", "Siebel Hierarchical", new ListOfUPBGSaleSSDQueryRestIO(new UPBGSALESSSDQUERYRestBC()))));

        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            public void run() {
                final String webApiUrl = "https://vcareapi.voltasworld.com/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryPurchaseFrom";

                serverConnection.getServerConnection(webApiUrl, new Gson().toJson(queryPurchaseFrom), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum httpResponseEnum) {


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // Opens a new handle here, replacing whatever the seeding task
                                    // left in db.
                                    masterDataHandler = new MasterDataHandler(getApplicationContext());
                                    db = masterDataHandler.getWritableDatabase();
                                    // Emptied before inserting, so records the server no longer
                                    // returns do not remain.
                                    masterDataHandler.deleteTable(db);
                                    statement = db.compileStatement(sql);

                                    // One transaction around all inserts makes the bulk load a
                                    // single commit instead of one commit per row.
                                    db.beginTransaction();
                                    JSONObject rootObject = new JSONObject(response.toString());
                                    JSONObject siebelObject = rootObject.getJSONObject("SiebelMessage");
                                    if (siebelObject.has("UPBGSALESSSDQUERYRestBC")) {
                                        // The service returns a bare object for a single record
                                        // and an array for several, so both shapes are handled,
                                        // with the same bind order.
                                        Object object = siebelObject.get("UPBGSALESSSDQUERYRestBC");

                                        if (object instanceof JSONObject) {
                                            JSONObject obj = (JSONObject) object;
                                            type = obj.getString("Type");
                                            partyTypeCode = obj.getString("Party Type Code");
                                            pincode = obj.getString("Pincode");
                                            organizationFlag = obj.getString("Organization Flag");
                                            organizationNumber = obj.getString("Organization Number");
                                            parentDivsionName = obj.getString("Parent Division Name");
                                            site = obj.getString("Site");
                                            mainPhoneNumber = obj.getString("Main Phone Number");
                                            district = obj.getString("District");
                                            rowId = obj.getString("Row Id");
                                            city = obj.getString("City");
                                            divisionName = obj.getString("Division Name");
                                            internalOrgFlag = obj.getString("Internal Org Flag");
                                            state = obj.getString("State");
                                            mainFaxNumber = obj.getString("Main Fax Number");

                                            statement.clearBindings();
                                            statement.bindString(1, rowId);
                                            statement.bindString(2, type);
                                            statement.bindString(3, partyTypeCode);
                                            statement.bindString(4, pincode);
                                            statement.bindString(5, organizationFlag);
                                            statement.bindString(6, organizationNumber);
                                            statement.bindString(7, parentDivsionName);
                                            statement.bindString(8, site);
                                            statement.bindString(9, mainPhoneNumber);
                                            statement.bindString(10, district);
                                            statement.bindString(11, city);
                                            statement.bindString(12, divisionName);
                                            statement.bindString(13, internalOrgFlag);
                                            statement.bindString(14, state);
                                            statement.bindString(15, mainFaxNumber);

                                            statement.execute();

                                        } else if (object instanceof JSONArray) {
                                            JSONArray purchaseFromArray = (JSONArray) object;
                                            salesList = purchaseFromArray.length();
                                            for (int i = 0; i < purchaseFromArray.length(); i++) {
                                                type = purchaseFromArray.getJSONObject(i).getString("Type");
                                                partyTypeCode = purchaseFromArray.getJSONObject(i).getString("Party Type Code");
                                                pincode = purchaseFromArray.getJSONObject(i).getString("Pincode");
                                                organizationFlag = purchaseFromArray.getJSONObject(i).getString("Organization Flag");
                                                organizationNumber = purchaseFromArray.getJSONObject(i).getString("Organization Number");
                                                parentDivsionName = purchaseFromArray.getJSONObject(i).getString("Parent Division Name");
                                                site = purchaseFromArray.getJSONObject(i).getString("Site");
                                                mainPhoneNumber = purchaseFromArray.getJSONObject(i).getString("Main Phone Number");
                                                district = purchaseFromArray.getJSONObject(i).getString("District");
                                                rowId = purchaseFromArray.getJSONObject(i).getString("Row Id");
                                                city = purchaseFromArray.getJSONObject(i).getString("City");
                                                divisionName = purchaseFromArray.getJSONObject(i).getString("Division Name");
                                                internalOrgFlag = purchaseFromArray.getJSONObject(i).getString("Internal Org Flag");
                                                state = purchaseFromArray.getJSONObject(i).getString("State");
                                                mainFaxNumber = purchaseFromArray.getJSONObject(i).getString("Main Fax Number");

                                                // clearBindings before each row ensures no value
                                                // from the previous record carries over.
                                                statement.clearBindings();
                                                statement.bindString(1, rowId);
                                                statement.bindString(2, type);
                                                statement.bindString(3, partyTypeCode);
                                                statement.bindString(4, pincode);
                                                statement.bindString(5, organizationFlag);
                                                statement.bindString(6, organizationNumber);
                                                statement.bindString(7, parentDivsionName);
                                                statement.bindString(8, site);
                                                statement.bindString(9, mainPhoneNumber);
                                                statement.bindString(10, district);
                                                statement.bindString(11, city);
                                                statement.bindString(12, divisionName);
                                                statement.bindString(13, internalOrgFlag);
                                                statement.bindString(14, state);
                                                statement.bindString(15, mainFaxNumber);

                                                statement.execute();
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(Splash.this, "Some error occured fetching records,Please try again", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                } finally {
                                    // The transaction is closed, the handle released and the
                                    // version saved here, and then the chain continues. With a
                                    // stale fault version and a logged-in user, the spinner stays
                                    // up for the fault refresh; otherwise it is dismissed and
                                    // routing happens.
                                    if (db != null) {
                                        db.setTransactionSuccessful();
                                        db.endTransaction();
                                        db.close();
                                        // Saving the version is what stops checkAttendance from
                                        // starting this refresh again on the next launch.
                                        apiEditor.putString("dbVersionPurchase", purchaseFromVersion);
                                        apiEditor.apply();
                                        apiEditor.commit();

                                        if (!apifetch.getString("dbVersionFault", "1.0").equals(faultFoundVersion) && apifetch.getString("LoggedIn", "").equals("YES")) {
                                            fetchFaultFoundMasterData();
                                        } else {
                                            progressDialog.dismiss();
                                            progressDialog.cancel();
                                            afterSuccessUpdate();
                                        }
                                    }

                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message, HttpResponseContainers.HttpResponseEnum httpResponseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ApplicationUtility applicationUtility = new ApplicationUtility();
                                if (!applicationUtility.checkConnection(getApplicationContext())) {
                                    Toast.makeText(getApplicationContext(), "Please check your internet", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "We are facing some issue from backend! Please try after some time", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }


    /**
     * First of two fault-data passes. It requests records with the "Y" argument, opens db_fault,
     * starts a transaction and inserts what arrives. Its finally block then starts
     * fetchFaultFoundMasterDataWithN, which reuses the same open transaction and compiled
     * statement and is the one that commits, closes and saves the version. The table is not
     * cleared first, so a record that clashes with an existing row on a unique constraint is
     * skipped.
     */
    void fetchFaultFoundMasterData() {

        QueryFaultFoundRequest queryFaultFoundRequest = new QueryFaultFoundRequest(new com.zenteria.voltasvcare.QueryFaultFoundRequest.Body(new com.zenteria.voltasvcare.QueryFaultFoundRequest.
                SiebelMessage("Integration Object",
                "UPBGFaultFoundActionTakenRestIO", "Siebel Hierarchical", new ListOfUPBGFaultFoundActionTakenRestIO(new UPBGFaultFoundActionTakenRestAPIBC("Y")))));

        final String temp = new Gson().toJson(queryFaultFoundRequest);
        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            public void run() {
                final String webApiUrl = "https://vcareapi.voltasworld.com/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryFaultFound";

                serverConnection.getServerConnection(webApiUrl, temp, true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum httpResponseEnum) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    faultFoundHandler = new FaultFoundHandler(getApplicationContext());
                                    db_fault = faultFoundHandler.getWritableDatabase();

                                    // Recompiled against db_fault, replacing the statement the
                                    // seeding task compiled, so both passes insert through this
                                    // connection.
                                    statement_fault = db_fault.compileStatement(fault_insert);
                                    db_fault.beginTransaction();
                                    // Reset here so that a failure in an earlier refresh does not
                                    // block this run's second pass.
                                    faultFoundError = true;

                                    JSONObject rootObject = new JSONObject(response.toString());
                                    JSONObject siebelObject = rootObject.getJSONObject("SiebelMessage");
                                    if (siebelObject.has("UPBGFaultFoundActionTakenRestAPIBC")) {

                                        Object object = siebelObject.get("UPBGFaultFoundActionTakenRestAPIBC");


                                        if (object != null) {

                                            if (object instanceof JSONObject) {

                                                JSONObject obj = (JSONObject) object;

                                                rowId = obj.getString("Row Id");
                                                actionTaken = obj.getString("Action Taken");
                                                faultFound = obj.getString("Fault Found");
                                                productCategory = obj.getString("Product Category");
                                                fNf = obj.getString("F & NF");
                                                symptomCode = obj.getString("Symptom Code");
                                                closureFlag = obj.getString("Closure Flag");
                                                pGNp = obj.getString("P & G & NP");
                                                productGroup = obj.getString("Product Group");
                                                mM = obj.getString("M & M");
                                                actionGroup = obj.getString("Action Group");
                                                errorCode = obj.getString("ErrorCode");
                                                flsFlg = obj.getString("FLS");

                                                statement_fault.clearBindings();

                                                statement_fault.bindString(1, rowId);
                                                statement_fault.bindString(2, actionTaken);
                                                statement_fault.bindString(3, faultFound);
                                                statement_fault.bindString(4, productCategory);
                                                statement_fault.bindString(5, fNf);
                                                statement_fault.bindString(6, symptomCode);
                                                statement_fault.bindString(7, closureFlag);
                                                statement_fault.bindString(8, pGNp);
                                                statement_fault.bindString(9, productGroup);
                                                statement_fault.bindString(10, mM);
                                                statement_fault.bindString(11, actionGroup);
                                                statement_fault.bindString(12, errorCode);
                                                statement_fault.bindString(13, flsFlg);


                                                statement_fault.execute();


                                            } else if (object instanceof JSONArray) {

                                                JSONArray faultFoundArray = (JSONArray) object;

                                                for (int i = 0; i < faultFoundArray.length(); i++) {


                                                    rowId = faultFoundArray.getJSONObject(i).getString("Row Id");
                                                    actionTaken = faultFoundArray.getJSONObject(i).getString("Action Taken");
                                                    faultFound = faultFoundArray.getJSONObject(i).getString("Fault Found");
                                                    productCategory = faultFoundArray.getJSONObject(i).getString("Product Category");
                                                    fNf = faultFoundArray.getJSONObject(i).getString("F & NF");
                                                    symptomCode = faultFoundArray.getJSONObject(i).getString("Symptom Code");
                                                    closureFlag = faultFoundArray.getJSONObject(i).getString("Closure Flag");
                                                    pGNp = faultFoundArray.getJSONObject(i).getString("P & G & NP");
                                                    productGroup = faultFoundArray.getJSONObject(i).getString("Product Group");
                                                    mM = faultFoundArray.getJSONObject(i).getString("M & M");
                                                    actionGroup = faultFoundArray.getJSONObject(i).getString("Action Group");
                                                    errorCode = faultFoundArray.getJSONObject(i).getString("ErrorCode");
                                                    flsFlg = faultFoundArray.getJSONObject(i).getString("FLS");

                                                    statement_fault.clearBindings();

                                                    statement_fault.bindString(1, rowId);
                                                    statement_fault.bindString(2, actionTaken);
                                                    statement_fault.bindString(3, faultFound);
                                                    statement_fault.bindString(4, productCategory);
                                                    statement_fault.bindString(5, fNf);
                                                    statement_fault.bindString(6, symptomCode);
                                                    statement_fault.bindString(7, closureFlag);
                                                    statement_fault.bindString(8, pGNp);
                                                    statement_fault.bindString(9, productGroup);
                                                    statement_fault.bindString(10, mM);
                                                    statement_fault.bindString(11, actionGroup);
                                                    statement_fault.bindString(12, errorCode);
                                                    statement_fault.bindString(13, flsFlg);

                                                    statement_fault.execute();
                                                }
                                            }

                                        }

                                    }

                                } catch (Exception e) {
                                    // On a parse or insert failure the spinner is dismissed and
                                    // the flag is cleared, so the second pass is not started.
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                    faultFoundError = false;
                                    Toast.makeText(Splash.this, "Some error occured fetching records,Please try again", Toast.LENGTH_SHORT).show();
                                } finally {
                                    // Pass two starts only after this pass's inserts are done,
                                    // because both passes write through the same transaction and
                                    // statement.
                                    if (faultFoundError)
                                        fetchFaultFoundMasterDataWithN();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message, HttpResponseContainers.HttpResponseEnum httpResponseEnum) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ApplicationUtility applicationUtility = new ApplicationUtility();
                                if (!applicationUtility.checkConnection(getApplicationContext())) {
                                    Toast.makeText(getApplicationContext(), "Please check your internet", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "We are facing some issue from backend! Please try after some time", Toast.LENGTH_SHORT).show();
                                }
                                // On a network failure the chain stops here with the spinner
                                // dismissed. Nothing is saved, so the versions still differ and
                                // the next launch tries again.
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
     * Second fault-data pass, sent with "N" through the Retrofit service rather than
     * ServerConnection. It does no database setup of its own: it binds into statement_fault and
     * ends the transaction on db_fault, both left open by fetchFaultFoundMasterData. For that
     * reason it is called only from that method's finally block. On success it commits, closes,
     * saves dbVersionFault and routes through afterSuccessUpdate.
     */
    void fetchFaultFoundMasterDataWithN() {

        QueryFaultFoundRequest queryFaultFoundRequest = new QueryFaultFoundRequest(new com.zenteria.voltasvcare.QueryFaultFoundRequest.Body(new com.zenteria.voltasvcare.QueryFaultFoundRequest.
                SiebelMessage("Integration Object",
                "UPBGFaultFoundActionTakenRestIO", "Siebel Hierarchical", new ListOfUPBGFaultFoundActionTakenRestIO(new UPBGFaultFoundActionTakenRestAPIBC("N")))));

        // Retrofit serializes the request with the Gson converter added in onCreate and returns
        // the raw JSON tree.
        Call<JsonElement> call2 = userService.QueryFaultFound(queryFaultFoundRequest);

        // enqueue runs the call off the main thread. Through the callbackExecutor set in onCreate,
        // both callbacks are delivered on the main thread.
        call2.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                try {
                    faultFoundErrorWithN = true;
                    // body() is null for a non-2xx response, so toString throws and the catch
                    // handles it the same way as a parse error.
                    JSONObject rootObject = new JSONObject(response.body().toString());
                    JSONObject siebelObject = rootObject.getJSONObject("SiebelMessage");
                    if (siebelObject.has("UPBGFaultFoundActionTakenRestAPIBC")) {

                        Object object = siebelObject.get("UPBGFaultFoundActionTakenRestAPIBC");


                        if (object != null) {

                            if (object instanceof JSONObject) {

                                JSONObject obj = (JSONObject) object;

                                // These locals shadow the fields of the same names, so the field
                                // values from pass one stay unchanged.
                                String rowId = obj.getString("Row Id");
                                String actionTaken = obj.getString("Action Taken");
                                String faultFound = obj.getString("Fault Found");
                                String productCategory = obj.getString("Product Category");
                                String fNf = obj.getString("F & NF");
                                String symptomCode = obj.getString("Symptom Code");
                                String closureFlag = obj.getString("Closure Flag");
                                String pGNp = obj.getString("P & G & NP");
                                String productGroup = obj.getString("Product Group");
                                String mM = obj.getString("M & M");
                                String actionGroup = obj.getString("Action Group");
                                String errorCode = obj.getString("ErrorCode");
                                String flsFlg = obj.getString("FLS");

                                statement_fault.clearBindings();

                                statement_fault.bindString(1, rowId);
                                statement_fault.bindString(2, actionTaken);
                                statement_fault.bindString(3, faultFound);
                                statement_fault.bindString(4, productCategory);
                                statement_fault.bindString(5, fNf);
                                statement_fault.bindString(6, symptomCode);
                                statement_fault.bindString(7, closureFlag);
                                statement_fault.bindString(8, pGNp);
                                statement_fault.bindString(9, productGroup);
                                statement_fault.bindString(10, mM);
                                statement_fault.bindString(11, actionGroup);
                                statement_fault.bindString(12, errorCode);
                                statement_fault.bindString(13, flsFlg);


                                statement_fault.execute();


                            } else if (object instanceof JSONArray) {

                                JSONArray faultFoundArray = (JSONArray) object;

                                for (int i = 0; i < faultFoundArray.length(); i++) {

                                    String rowId = faultFoundArray.getJSONObject(i).getString("Row Id");
                                    String actionTaken = faultFoundArray.getJSONObject(i).getString("Action Taken");
                                    String faultFound = faultFoundArray.getJSONObject(i).getString("Fault Found");
                                    String productCategory = faultFoundArray.getJSONObject(i).getString("Product Category");
                                    String fNf = faultFoundArray.getJSONObject(i).getString("F & NF");
                                    String symptomCode = faultFoundArray.getJSONObject(i).getString("Symptom Code");
                                    String closureFlag = faultFoundArray.getJSONObject(i).getString("Closure Flag");
                                    String pGNp = faultFoundArray.getJSONObject(i).getString("P & G & NP");
                                    String productGroup = faultFoundArray.getJSONObject(i).getString("Product Group");
                                    String mM = faultFoundArray.getJSONObject(i).getString("M & M");
                                    String actionGroup = faultFoundArray.getJSONObject(i).getString("Action Group");
                                    String errorCode = faultFoundArray.getJSONObject(i).getString("ErrorCode");
                                    String flsFlg = faultFoundArray.getJSONObject(i).getString("FLS");


                                    statement_fault.clearBindings();

                                    statement_fault.bindString(1, rowId);
                                    statement_fault.bindString(2, actionTaken);
                                    statement_fault.bindString(3, faultFound);
                                    statement_fault.bindString(4, productCategory);
                                    statement_fault.bindString(5, fNf);
                                    statement_fault.bindString(6, symptomCode);
                                    statement_fault.bindString(7, closureFlag);
                                    statement_fault.bindString(8, pGNp);
                                    statement_fault.bindString(9, productGroup);
                                    statement_fault.bindString(10, mM);
                                    statement_fault.bindString(11, actionGroup);
                                    statement_fault.bindString(12, errorCode);
                                    statement_fault.bindString(13, flsFlg);

                                    statement_fault.execute();
                                }
                            }

                        }

                    }

                } catch (Exception e) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                    faultFoundErrorWithN = false;
                    Toast.makeText(Splash.this, "Some error occured fetching records,Please try again", Toast.LENGTH_SHORT).show();
                } finally {
                    // db_fault is the handle pass one opened. Closing it here ends the transaction
                    // that pass began and dismisses the spinner for both passes.
                    if (db_fault != null) {
                        db_fault.setTransactionSuccessful();
                        db_fault.endTransaction();
                        db_fault.close();
                        progressDialog.dismiss();
                        progressDialog.cancel();
                        // The fault version is saved and routing done only when this pass parsed
                        // cleanly. Otherwise the catch toast is the last thing shown, and the next
                        // launch retries because the version was not stored.
                        if (faultFoundErrorWithN) {
                            apiEditor.putString("dbVersionFault", faultFoundVersion);
                            apiEditor.apply();
                            apiEditor.commit();
                            afterSuccessUpdate();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // This already runs on the main thread through the callback executor, so toasts
                // are shown directly.
                ApplicationUtility applicationUtility = new ApplicationUtility();
                if (!applicationUtility.checkConnection(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "Please check your internet", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "We are facing some issue from backend! Please try after some time", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Routes after a refresh chain finishes, using the same rules as the Active branch of
     * checkAttendance. It reads status, timecalc, fname and UPBGTechnicianAuthorizationBC, which
     * only a successful checkAttendance response sets, so it must not run before one.
     */
    private void afterSuccessUpdate() {
        if (status.equals("Active")) {

            String jobtimer_starttimenew = apifetch.getString("StartDate", "");
            if (!jobtimer_starttimenew.equals("")) {
                if (dateDifference(jobtimer_starttimenew, timecalc)) {
                    ResetData obj = new ResetData();
                    obj.reset(getApplicationContext());
                    Toast.makeText(Splash.this, "Service request was reset as it was kept idle for 4 hours. ", Toast.LENGTH_SHORT).show();
                }
            }
            if (!UPBGTechnicianAuthorizationBC.has("UPBG Technician Attendance BC")) {
                Intent i = new Intent(getApplicationContext(), Attendance.class);
                i.putExtra("name", fname);
                startActivity(i);
                finish();
            } else {
                Intent i = new Intent(getApplicationContext(), SRListMain.class);
                i.putExtra("name", fname);
                startActivity(i);
                finish();
            }
        } else {
            // For a non-Active status this shows a different message from checkAttendance's "ID
            // InActive", and the user stays on the splash screen.
            Toast.makeText(getApplicationContext(), "You are not allowed to use this application," + "Please contact the Administrator", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses a dialog only if it is showing. When its context wraps an Activity, it also
     * requires that activity not to be finishing and, from API 17, not destroyed, because
     * dismissing a dialog of a dead activity throws. The cast assumes the dialog's context is a
     * ContextWrapper, as a dialog's themed context is.
     */
    public void dismissWithCheck(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                // isDestroyed exists only from API 17, so older devices check isFinishing alone.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!((Activity) (((ContextWrapper) dialog.getContext()).getBaseContext())).isFinishing()
                            && !((Activity) (((ContextWrapper) dialog.getContext()).getBaseContext())).isDestroyed()) {
                        dismissWithTryCatch(dialog);
                    }
                } else {
                    if (!((Activity) (((ContextWrapper) dialog.getContext()).getBaseContext())).isFinishing()) {
                        dismissWithTryCatch(dialog);
                    }
                }
            } else
                dismissWithTryCatch(dialog);
        }
    }

    /**
     * Swallows any exception from dismiss, including the IllegalArgumentException thrown when the
     * dialog's window is no longer attached, so a late dismissal cannot crash the caller.
     */
    public void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (final IllegalArgumentException e) {
            // Do nothing.
        } catch (final Exception e) {
            // Do nothing.
        }
    }

    /**
     * One-shot task scheduled by onResume, running on the Timer's thread. It acts only when
     * applicationRunning is false and cancels t so the timer thread ends. It then either re-checks
     * the stored credentials, which starts its own network thread, or opens MainActivity and
     * finishes.
     */
    class splash extends TimerTask {
        @Override
        public void run() {
            if (!applicationRunning) {
                t.cancel();
                String user = apifetch.getString("LoggedIn", "");
                // This is an exact match on "YES". The "Yes" that checkInternet writes goes to the
                // default preferences, a different store, and plays no part here.
                if (user.equals("YES")) {

                    checkAttendance(apifetch.getString("Username", ""), apifetch.getString("Password", ""));

                } else {
                    Intent i = new Intent(Splash.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }
    }

    /**
     * Seeds the MASTER table from a bundled raw JSON array, independent of any network refresh.
     * onPreExecute, on the main thread, opens db and compiles statement. doInBackground streams
     * the file and inserts each record in one transaction. onPostExecute starts
     * FaultFoundDataSyncHandler, so the two seeds run one after the other.
     */
    public class PurchaseFromHandler extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Shares the db and statement fields with fetchPurchaseFromMasterData, which
                // reassigns them when it runs.
                masterDataHandler = new MasterDataHandler(getApplicationContext());
                db = masterDataHandler.getWritableDatabase();
                statement = db.compileStatement(sql);
            } catch (Exception e) {
                Toast.makeText(Splash.this, "Error inserting records,please restart the application", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected String doInBackground(Void... params) {

            try {


                // JsonReader streams the array one element at a time, so the whole file is never
                // held in memory as a tree.
                com.google.gson.stream.JsonReader reader = new com.google.gson.stream.JsonReader(new InputStreamReader(getResources().openRawResource(R.raw.querypurchasefrom), "UTF-8"));
                Gson gson = new GsonBuilder().create();

                // If onPreExecute produced no database, nothing is inserted.
                if (db != null) {
                    // The file must hold a top-level array; beginArray throws otherwise, and the
                    // catch takes over.
                    reader.beginArray();
                    db.beginTransaction();
                    while (reader.hasNext()) {
                        // Each fromJson call consumes exactly one array element and leaves the
                        // reader at the next one.
                        PurchaseFrom purchaseFrom = gson.fromJson(reader, PurchaseFrom.class);

                        statement.clearBindings();

                        // Same fifteen-column order as the network path, with rowId first.
                        statement.bindString(1, purchaseFrom.getRowId());
                        statement.bindString(2, purchaseFrom.getType());
                        statement.bindString(3, purchaseFrom.getPartyTypeCode());
                        statement.bindString(4, purchaseFrom.getPincode());
                        statement.bindString(5, purchaseFrom.getOrganizationFlag());

                        statement.bindString(6, purchaseFrom.getOrganizationNumber());
                        statement.bindString(7, purchaseFrom.getParentDivisionName());
                        statement.bindString(8, purchaseFrom.getSite());
                        statement.bindString(9, purchaseFrom.getMainPhoneNumber());
                        statement.bindString(10, purchaseFrom.getDistrict());
                        statement.bindString(11, purchaseFrom.getCity());
                        statement.bindString(12, purchaseFrom.getDivisionName());
                        statement.bindString(13, purchaseFrom.getInternalOrgFlag());
                        statement.bindString(14, purchaseFrom.getState());
                        statement.bindString(15, purchaseFrom.getMainFaxNumber());

                        statement.execute();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "Some error occured while inserting records,Please contact the administrator", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Some error occured inserting records,Please contact the administrator", Toast.LENGTH_SHORT).show();
            } finally {
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Chained here so that the fault seed starts only after the purchase seed's
            // transaction has closed.
            faultFoundDataSyncHandler = new FaultFoundDataSyncHandler();
            faultFoundDataSyncHandler.execute();
        }
    }

    /**
     * Seeds the faultFound table from a second bundled JSON array, on its own connection
     * faultFoundSyncDatabase. It skips every record whose FLS flag is "Y" in any letter case. When
     * done, it stores the hard-coded app version in apiFetch, which is what stops onCreate from
     * seeding again.
     */
    public class FaultFoundDataSyncHandler extends AsyncTask<Void, Void, String> {

        String res = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                faultFoundHandler = new FaultFoundHandler(getApplicationContext());
                faultFoundSyncDatabase = faultFoundHandler.getWritableDatabase();
                // Compiles statement_fault against this task's connection.
                // fetchFaultFoundMasterData recompiles the same field against db_fault when a
                // refresh runs.
                statement_fault = faultFoundSyncDatabase.compileStatement(fault_insert);
            } catch (Exception e) {
                Toast.makeText(Splash.this, "Error inserting records, please restart the application", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected String doInBackground(Void... params) {
            try {

                com.google.gson.stream.JsonReader reader = new com.google.gson.stream.JsonReader(new InputStreamReader(getResources().openRawResource(R.raw.queyfaultfound), "UTF-8"));
                Gson gson = new GsonBuilder().create();

                if (faultFoundSyncDatabase != null) {
                    reader.beginArray();
                    faultFoundSyncDatabase.beginTransaction();
                    while (reader.hasNext()) {
                        FaultFound faultFound = gson.fromJson(reader, FaultFound.class);

                        // Records flagged "Y" in any case are left out of the seed: a record with
                        // "y" is skipped and one with "N" is inserted. The flag must be non-null,
                        // because calling equalsIgnoreCase on null throws and ends the loop
                        // through the catch.
                        if (!faultFound.getFlsFlg().equalsIgnoreCase("Y")) {

                            statement_fault.clearBindings();


                            statement_fault.bindString(1, faultFound.getRowId());
                            statement_fault.bindString(2, faultFound.getActionTaken());
                            statement_fault.bindString(3, faultFound.getFaultFound());
                            statement_fault.bindString(4, faultFound.getProductCategory());
                            statement_fault.bindString(5, faultFound.getfNF());
                            statement_fault.bindString(6, faultFound.getSymptomCode());
                            statement_fault.bindString(7, faultFound.getClosureFlag());
                            statement_fault.bindString(8, faultFound.getpGNP());
                            statement_fault.bindString(9, faultFound.getProductGroup());
                            statement_fault.bindString(10, faultFound.getmM());
                            statement_fault.bindString(11, faultFound.getActionGroup());
                            statement_fault.bindString(12, faultFound.getErrorCode());
                            statement_fault.bindString(13, faultFound.getFlsFlg());

                            statement_fault.execute();

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The null check means a failed onPreExecute skips the commit and close.
                // Otherwise, the rows inserted before any exception are committed.
                if (faultFoundSyncDatabase != null) {
                    faultFoundSyncDatabase.setTransactionSuccessful();
                    faultFoundSyncDatabase.endTransaction();
                    faultFoundSyncDatabase.close();
                }
            }

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            // Written only after both seeds finish. onCreate compares against the same hard-coded
            // string to decide whether to seed again.
            apiEditor.putString("appVersion", "2.38");
            apiEditor.apply();
            super.onPostExecute(s);
        }
    }

}
