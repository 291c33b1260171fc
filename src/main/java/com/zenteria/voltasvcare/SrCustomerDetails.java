/*
 * Shows one service request's details for a field technician and runs the visit lock, reset,
 * cancel and logout flows around it. onCreate takes the request number from the launching intent
 * or the shared "apiFetch" preferences, shows a spinner and calls prepareSRListDetailData. That
 * method posts a detail query on a worker thread, parses the JSON reply on the UI thread, fills
 * the views and stores many reply values back into the same preferences for later screens.
 * Starting a visit runs checkAttendance, whose "Initial" or "Final" type leads either straight to
 * lockTechnician or to UnlockTechnician followed by lockAgain. The success handlers then open the
 * next screen. Fields such as visit, timecalc, serialNum, pDate, pFrom and cancelFlag carry state
 * between these asynchronous steps, so they hold useful values only after the matching reply has
 * been handled.
 */
package com.zenteria.voltasvcare;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.QueryDetailReponses.UPBGSRVisitDetailAPIBC;
import com.zenteria.voltasvcare.QueryDetailRequest.Body;
import com.zenteria.voltasvcare.QueryDetailRequest.ListOfUPBGSRDetailAPIIO;
import com.zenteria.voltasvcare.QueryDetailRequest.QuerySRListDetailRequest;
import com.zenteria.voltasvcare.QueryDetailRequest.SiebelMessage;
import com.zenteria.voltasvcare.QueryDetailRequest.UPBGAPIDetailSRBC;
import com.zenteria.voltasvcare.QueryTechnicianRequest.ListOfUPBGTechnicianAuthorizationRequestIO;
import com.zenteria.voltasvcare.QueryTechnicianRequest.QueryTechnicianRequest;
import com.zenteria.voltasvcare.QueryTechnicianRequest.UPBGTechnicianAuthorizationBC;
import com.zenteria.voltasvcare.QueryWarrantyRequest.ListOfUPBGSRWarrantyAPIIO;
import com.zenteria.voltasvcare.QueryWarrantyRequest.QueryWarrantyRequest;
import com.zenteria.voltasvcare.QueryWarrantyRequest.UPBGSRWarrantyAPIBC;
import com.zenteria.voltasvcare.StartEndTimeRequest.ListOfUPBGVisitResolutionUpdateIO;
import com.zenteria.voltasvcare.StartEndTimeRequest.StartEndTime;
import com.zenteria.voltasvcare.WorkMangerAttachment.ListAttachmentActivity;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.remote.UserService;
import com.zenteria.voltasvcare.splashscreen.ApplicationUtility;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SrCustomerDetails extends AppCompatActivity implements Serializable {

    /**
     * Handle to the shared "apiFetch" preferences file, through which this screen exchanges state
     * with the other screens; apiEditor is its editor. Each write here is committed with apply(),
     * which updates the in-memory values at once and saves to disk in the background.
     */
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    RelativeLayout relativeLayout, moreLayout, visitLayout, pmLayout, warrantyLayout;
    TextView cName, details, srtext, openclosestatus, completeadrr, srn, keyAccount;
    TextView item, itemSize, casuality, UnitStatus, startVisitText, warrantyText, callType, visitText, pmText, time;
    List<UPBGSRVisitDetailAPIBC> list;
    /**
     * Service request number shown on screen and sent in queries. onCreate sets it from the intent
     * extra or, failing that, from the stored "Serialno"; it is empty when neither exists.
     */
    String srnum;
    Intent serial;
    ProgressDialog progressDialog;
    Toolbar cancelToolbar;
    ImageView more, backbutton, casualityimage, next, phone, warranty;
    MovableFloatingActionButton fabButton;
    TextView symptoms, textPurchasedFrom, textPurchasedDate, textSerial, textSplit;
    LinearLayout vertLayout, marker;
    /**
     * Set by the detail parse when the reopen count is not "0"; while it is true, the Cancel menu
     * item only shows a toast.
     */
    private boolean srReopned = false;
    ImageView vipTag;
    UserService userService;

    /**
     * visit holds the visit id taken from the detail reply and timecalc the value returned by
     * checkAttendance. lockTechnician sends both, so they stay null until those replies have been
     * handled.
     */
    String trimmedName, completedetails, City, addr, visit, timecalc, ampm, cnumber;
    /**
     * Contact numbers from the detail reply. They default to empty so the number chooser can test
     * them with equals even before any reply arrives.
     */
    String phoneNumber = "", registeredNumber = "", alternateNumber = "";
    /**
     * Serial number, purchase date and purchase source from the detail reply, copied into
     * preferences under several keys before the next screens open.
     */
    String serialNum, pDate, pFrom;
    String actualEndDateY;
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Scheme flag from the detail reply; the value "Y" blocks resetting a visit that is in
     * progress.
     */
    String schemeFlag = "";
    /**
     * Marks that the current lock chain was started from the Cancel menu item, so lockTechnician
     * routes to the signature screen instead of the usual next screen. It is cleared by failure(),
     * by the attendance failure handler and after a successful lock.
     */
    boolean cancelFlag = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A spinner that is still showing is cancelled so its window does not outlive the
        // activity, since network callbacks can complete after the screen is gone.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; together with the
        // fullscreen flag it hides the title and status bars on this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sr_customer_details1);

        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", Context.MODE_PRIVATE);
        apiEditor = apiFetch.edit();
        // Both update flags are reset to false each time this screen is created, before anything
        // else runs.
        apiEditor.putBoolean("keyUpdateFlag", false);
        apiEditor.apply();
        apiEditor.putBoolean("keyDetailUpdate", false);
        apiEditor.apply();

        // An SR number passed in the intent is stored as "Serialno". srnum is then read back from
        // preferences, so a launch without the extra reuses the last stored number.
        if (getIntent().getStringExtra("serviceSRNum") != null) {
            srnum = getIntent().getStringExtra("serviceSRNum");
            apiEditor.putString("Serialno",srnum);
            apiEditor.apply();
        }

        cancelToolbar = findViewById(R.id.cancelToolbar);
        setSupportActionBar(cancelToolbar);

        // Falls back to "" when nothing was ever stored; the start-visit handler checks for this
        // empty case and leaves the screen.
        srnum = apiFetch.getString("Serialno", "");

        fabButton = findViewById(R.id.fabButton);
        fabButton.setVisibility(View.GONE);

        // Non-cancelable spinner shown at once. Only the detail request's callbacks or its offline
        // branch dismiss it, so the user cannot act on half-filled views.
        progressDialog = new ProgressDialog(SrCustomerDetails.this, R.style.ProgressTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

        // Loads the screen's fonts from the app assets; type4 and typeIndicator come from the same
        // file.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/milf___b.ttf");
        Typeface type2 = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-Cn.otf");
        Typeface type3 = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightCn.otf");
        Typeface type4 = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        Typeface typeIndicator = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");

        textSplit = findViewById(R.id.textSplit);
        textPurchasedDate = findViewById(R.id.textPurchasedDate);
        textPurchasedFrom = findViewById(R.id.textPurchasedFrom);
        textSerial = findViewById(R.id.textSerial);
        vertLayout = findViewById(R.id.vertLayout);

        keyAccount = findViewById(R.id.keyAccount);
        relativeLayout = findViewById(R.id.ll);
        vipTag = findViewById(R.id.vipTag);
        callType = findViewById(R.id.call_type);
        visitText = findViewById(R.id.visitTexts);
        pmText = findViewById(R.id.pmText);
        warrantyText = findViewById(R.id.warrantyText);
        startVisitText = findViewById(R.id.startVisitText);
        more = findViewById(R.id.more);
        phone = findViewById(R.id.call);
        cName = findViewById(R.id.customer_name);
        casualityimage = findViewById(R.id.casuality);
        srtext = findViewById(R.id.srtext);
        details = findViewById(R.id.details);
        symptoms = findViewById(R.id.symptom);
        warranty = findViewById(R.id.imageView4);
        moreLayout = findViewById(R.id.moreLayout);
        openclosestatus = findViewById(R.id.openclosetext);
        next = findViewById(R.id.next);
        time = findViewById(R.id.Time);
        completeadrr = findViewById(R.id.customer_address);
        item = findViewById(R.id.item_type);
        itemSize = findViewById(R.id.itemSize);
        casuality = findViewById(R.id.product_casuality);
        UnitStatus = findViewById(R.id.warranty);
        srn = findViewById(R.id.srnum);
        srn.setText(srnum);
        srn.setTypeface(type);
        setTitle("SR# " + srnum);

        time.setTypeface(type1);
        completeadrr.setTypeface(type3);
        itemSize.setTypeface(type);
        item.setTypeface(type);
        casuality.setTypeface(type);
        UnitStatus.setTypeface(type);

        startVisitText.setTypeface(typeIndicator);
        visitText.setTypeface(type);
        pmText.setTypeface(type);
        warrantyText.setTypeface(type);
        cName.setTypeface(type);
        keyAccount.setTypeface(type2);
        // The detail block stays hidden until the detail callback's finally block makes it
        // visible, whether or not parsing succeeded.
        relativeLayout.setVisibility(View.INVISIBLE);
        details.setTypeface(type3);
        symptoms.setTypeface(type);
        srtext.setTypeface(type4);
        openclosestatus.setTypeface(typeIndicator);

        // Starts the asynchronous detail query. The lines below run before its reply arrives, so
        // they rely only on preferences and not on parsed fields.
        prepareSRListDetailData();


        // A visit is in progress on this SR when "UpdateKey" is "YES" and "ActiveSrNumber" equals
        // srnum. In that case the action button becomes a reset button and the next arrow stays
        // visible; the action button's click handler below repeats the same test.
        if (apiFetch.getString("UpdateKey", "").equals("YES") && apiFetch.getString("ActiveSrNumber", "").equals(srnum)) {
            more.setImageResource(R.drawable.reseticon);
            startVisitText.setText("RESET");
            openclosestatus.setText("VISIT IN PROGRESS");

        } else {
            next.setVisibility(View.INVISIBLE);
        }

        // The next arrow continues an in-progress visit. It needs a connection and uses the fields
        // parsed from the detail reply, which are still null if no reply was parsed.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AppStatus.getInstance(SrCustomerDetails.this.getApplicationContext()).isOnline()) {
                    Toast.makeText(SrCustomerDetails.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // The serial and purchase values are stored under both the long "purchase…"
                    // keys and the short "p…" keys before the next screen opens.
                    apiEditor.putString("lot", serialNum);
                    apiEditor.putString("purchaseDate", pDate);
                    apiEditor.putString("purchaseFrom", pFrom);
                    apiEditor.putString("pDate", pDate);
                    apiEditor.putString("pFrom", pFrom);
                    apiEditor.apply();

                   // The check-SR flag stored by the detail parse chooses the next screen. "Y"
                   // opens the attachment list, while "N", empty or any other value opens the SR
                   // update screen; Success and SuccessAgain make the same three-way choice.
                   if(apiFetch.getString("upbgchecksrflag","").equals("Y")) {
                       Intent serial1 = new Intent(SrCustomerDetails.this, ListAttachmentActivity.class);
                       serial1.putExtra("SRNUMBERINTENT", srnum);
                       startActivity(serial1);
                       finish();
                   }
                   else if(apiFetch.getString("upbgchecksrflag","").equals("N")){
                       Intent serial1 = new Intent(SrCustomerDetails.this, UpdateSrActivity.class);
                       serial1.putExtra("SRNUMBERINTENT", srnum);
                       startActivity(serial1);
                       finish();
                   }
                   else {
                       Intent serial1 = new Intent(SrCustomerDetails.this, UpdateSrActivity.class);
                       serial1.putExtra("SRNUMBERINTENT", srnum);
                       startActivity(serial1);
                       finish();
                   }
                }

            }
        });

        marker = findViewById(R.id.loc);
        marker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addr is built only when the detail reply is parsed, so taps before that do
                // nothing. Afterwards a map viewer is opened with a maps query URL for the joined
                // address.
                if (addr == null) return;
                Intent sendToMap = new Intent(Intent.ACTION_VIEW, Uri.parse(addr));
                startActivity(sendToMap);
            }
        });

        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the video screen with the displayed symptom text. The button is hidden
                // until the detail reply shows a non-empty symptom.
                Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
                intent.putExtra("Symptom", symptoms.getText().toString());
                intent.putExtra("isFromSrCustomerDetails", true);
                startActivity(intent);
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same in-progress test as in onCreate. On this SR's active visit the button
                // resets the visit; otherwise it starts one.
                if (apiFetch.getString("UpdateKey", "").equals("YES") && apiFetch.getString("ActiveSrNumber", "").equals(srnum)) {
                    // A scheme flag of "Y" from the detail reply forbids the reset.
                    if (schemeFlag.equals("Y")) {
                        Toast.makeText(SrCustomerDetails.this, "You cannot reset the visit.", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder alertDialogbBuilder = new AlertDialog.Builder(SrCustomerDetails.this);
                        alertDialogbBuilder.setMessage("Are you sure you want to Reset?");
                        alertDialogbBuilder.setCancelable(false);
                        alertDialogbBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Reset clears local visit data and sends the unlock request with
                                // type "Reset", so no re-lock follows. The start-visit look is
                                // restored at once, and the success toast does not wait for the
                                // server reply.
                                new ResetData().reset(getApplicationContext());
                                UnlockTechnician("Reset");
                                openclosestatus.setText("SR DETAILS");
                                more.setImageResource(R.drawable.startvisit);
                                startVisitText.setText("START VISIT");
                                next.setVisibility(View.INVISIBLE);
                                new ResetData().reset(getApplicationContext());

                                Toast.makeText(getApplicationContext(), "Reset Successful", Toast.LENGTH_SHORT).show();
                            }
                        });

                        alertDialogbBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        AlertDialog alertDialog = alertDialogbBuilder.create();
                        alertDialog.show();
                        // The message and button views are looked up after show(), once the dialog
                        // has built them, and are then enlarged and restyled. The second
                        // confirmation dialog below is styled the same way.
                        TextView messageTxt = (TextView) alertDialog.getWindow().findViewById(android.R.id.message);
                        Button btn1 = (Button) alertDialog.getWindow().findViewById(android.R.id.button1);
                        Button btn2 = (Button) alertDialog.getWindow().findViewById(android.R.id.button2);

                        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
                        messageTxt.setTextSize(25);
                        btn1.setTextSize(25);
                        btn1.setTextColor(Color.parseColor("#2F8BF3"));
                        btn2.setTextSize(25);
                        btn2.setTextColor(Color.parseColor("#2F8BF3"));
                        messageTxt.setTypeface(type);
                        btn1.setTypeface(type);
                        btn2.setTypeface(type);
                    }
                } else {
                    if (!AppStatus.getInstance(SrCustomerDetails.this.getApplicationContext()).isOnline()) {
                        Toast.makeText(SrCustomerDetails.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                    } else {
                        // An empty srnum means neither the intent nor preferences supplied one, so
                        // the screen is closed through onBackPressed.
                        if (srnum.equals("")) {
                            Toast.makeText(SrCustomerDetails.this, "Some Error occured fetching SR number.", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        } else if (apiFetch.getString("UpdateKey", "").equals("YES") && !apiFetch.getString("ActiveSrNumber", "").equals(apiFetch.getString("Serialno", ""))) {
                            AlertDialog.Builder alertDialogbBuilder = new AlertDialog.Builder(SrCustomerDetails.this);
                            alertDialogbBuilder.setMessage("Are you sure you want to reset previously opened visit with SR No: " + apiFetch.getString("ActiveSrNumber", "") + "?");
                            alertDialogbBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    progressDialog.show();
                                    checkAttendance(apiFetch.getString("Username", ""), apiFetch.getString("Password", ""), "Final");

                                }
                            });
                            alertDialogbBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            AlertDialog alertDialog = alertDialogbBuilder.create();
                            alertDialog.show();
                            TextView messageTxt = (TextView) alertDialog.getWindow().findViewById(android.R.id.message);
                            Button btn1 = (Button) alertDialog.getWindow().findViewById(android.R.id.button1);
                            Button btn2 = (Button) alertDialog.getWindow().findViewById(android.R.id.button2);
                            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
                            messageTxt.setTextSize(25);
                            btn1.setTextSize(25);
                            btn1.setTextColor(Color.parseColor("#2F8BF3"));
                            btn2.setTextSize(25);
                            btn2.setTextColor(Color.parseColor("#2F8BF3"));
                            messageTxt.setTypeface(type);
                            btn1.setTypeface(type);
                            btn2.setTypeface(type);
                        } else {
                            // No other visit is active, so "Initial" leads straight from the
                            // attendance check to lockTechnician and then to Success.
                            progressDialog.show();
                            checkAttendance(apiFetch.getString("Username", ""), apiFetch.getString("Password", ""), "Initial");
                        }
                    }
                }
            }


        });
        // The back arrow goes through onBackPressed, so it gets the same intent check and
        // preference cleanup as the system back key.
        backbutton = findViewById(R.id.backbutton);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        visitLayout = findViewById(R.id.visitLayout);
        pmLayout = findViewById(R.id.pmLayout);
        warrantyLayout = findViewById(R.id.warrantyLayout);

        visitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visit history screen needs a connection and receives the current SR number.
                if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                } else {

                    startActivity(new Intent(SrCustomerDetails.this , VisitDetails.class).putExtra("SRNUMBERINTENT" , srnum));
                }
            }
        });

        pmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(SrCustomerDetails.this , PMSchedulingActivity.class));
                }
            }
        });

        warranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
                } else {

                    // pFrom, Serial and pDate are stored before the flag check, so they are saved
                    // even when the warranty query is refused.
                    apiEditor.putString("pFrom", pFrom);
                    apiEditor.putString("Serial", serialNum);
                    apiEditor.putString("pDate", pDate);
                    apiEditor.apply();
                    // The warranty query runs only when the detail reply stored a check-SR flag of
                    // "Y". It sends the "sr_Id" value stored from the same reply.
                    if (!apiFetch.getString("upbgchecksrflag", "").equals("Y")) {
                        Toast.makeText(SrCustomerDetails.this, "Please do Check Sr First", Toast.LENGTH_LONG).show();
                    } else {
                        queryWarranty(apiFetch.getString("sr_Id", ""));
                    }
                }
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the chooser list and drops numbers by value. Example: phone "555",
                // registered "555", alternate "777" gives "Phone Number:555" and "Alternate
                // Number:777". Empty numbers are left out, so the list can be empty.
                ArrayList<String> numbers = new ArrayList<>();
                if (!phoneNumber.equals("")) {
                    numbers.add("Phone Number:" + phoneNumber);
                }
                if (!numbers.contains("Phone Number:" + registeredNumber) && !registeredNumber.equals("")) {
                    numbers.add("Registered Number:" + registeredNumber);
                }
                if (!numbers.contains("Phone Number:" + alternateNumber) && !numbers.contains("Registered Number:" + alternateNumber) && !alternateNumber.equals("")) {
                    numbers.add("Alternate Number:" + alternateNumber);
                }
                final String[] array = numbers.toArray(new String[numbers.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(SrCustomerDetails.this);
                builder.setTitle("Please select a number").setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // The label is split off at the colon, and the part after it becomes the
                        // tel: URI. ACTION_DIAL only opens the dialer with the number filled in
                        // and does not place the call.
                        intent.setData(Uri.parse("tel:" + array[i].split(":")[1]));
                        startActivity(intent);
                    }
                });
                builder.create().show();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the cancel and logout items handled in
        // onOptionsItemSelected.
        this.getMenuInflater().inflate(R.menu.cancel, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cancelSr:
                // Reopened SRs cannot be cancelled. Otherwise the pending / to-be-cancelled status
                // is stored, cancelFlag is set and a "Final" attendance check runs. That check
                // unlocks and then re-locks, and the "Again" branch of lockTechnician sees
                // cancelFlag and opens the signature screen.
                if (srReopned) {
                    Toast.makeText(this, "Reopned Sr cannot be cancelled", Toast.LENGTH_SHORT).show();
                } else {
                    apiEditor.putString("visitStatus", "Pending");
                    apiEditor.putString("visitSubStatus", "To be Cancelled(M)");
                    apiEditor.apply();
                    cancelFlag = true;
                    progressDialog.show();
                    checkAttendance(apiFetch.getString("Username", ""), apiFetch.getString("Password", ""), "Final");
                }
                return true;

            case R.id.logOut:
                // When some SR is active, a detail query for it starts on a worker thread. The
                // local logout below runs right away and does not wait for that reply.
                if (!apiFetch.getString("ActiveSrNumber", "").equals("")) {
                    getDetailEndResponse();
                }
                clearData();
                Toast.makeText(this, "Logout Successful", Toast.LENGTH_SHORT).show();
                // CLEAR_TASK combined with NEW_TASK empties the back stack, so Back cannot return
                // to logged-in screens.
                startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }



    @Override
    public void onBackPressed() {

        // When the screen was opened with an SR number extra, the SR list is started as a fresh
        // task instead of returning to the caller. In either case previousUnitStatus is cleared
        // and previousVisit is set to "No", undoing what the detail parse stored.
        if(getIntent().getStringExtra("serviceSRNum")!=null){
            startActivity(new Intent(getApplicationContext(), SRListMain.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
        apiEditor = apiFetch.edit();
        apiEditor.putString("previousUnitStatus", "");
        apiEditor.putString("previousVisit", "No");
        apiEditor.apply();
        finish();
    }


    /**
     * Fetches this SR's details, fills the screen and saves many reply fields in preferences. The
     * request runs on a new thread, and both callbacks switch to the UI thread because they touch
     * views. When offline it only hides the spinner and shows a toast, and the detail block stays
     * hidden.
     */
    void prepareSRListDetailData() {
        if (new ApplicationUtility().checkConnection(getApplicationContext())) {
            // ClosureFlag is cleared before each query, so it stays "" unless the reply's
            // resolution data sets it.
            apiEditor.putString("ClosureFlag", "");
            apiEditor.apply();
            // Request body: srnum nested inside the message wrapper classes, which Gson turns into
            // JSON on the worker thread.
            final QuerySRListDetailRequest request = new QuerySRListDetailRequest(new Body(new SiebelMessage("Integration Object",
                    "UPBGSRDetailAPIIO", "Siebel Hierarchical", new ListOfUPBGSRDetailAPIIO(new UPBGAPIDetailSRBC(srnum)))));
            final ServerConnection serverConnection = new ServerConnection();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    serverConnection.getServerConnection("https://crm-gateway.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryDetail", new Gson().toJson(request), true, new LoginCallBackNotifier() {
                        @Override
                        public void onSuccess(final String result, HttpResponseContainers.HttpResponseEnum response) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        JSONObject jsonObject;
                                        if (result != null) {
                                            jsonObject = new JSONObject(result);
                                            // The raw reply is appended to the log before it is
                                            // parsed.
                                            new ResetData().appendLog("SR Detail Log" + result);
                                            // getString throws when a key is missing, so any
                                            // absent field below stops the whole parse and jumps
                                            // to the catch block, leaving later views unfilled.
                                            JSONObject SiebelMessage = jsonObject.getJSONObject("SiebelMessage");
                                            JSONObject SRDetails = SiebelMessage.getJSONObject("UPBGAPIDetailSRBC");
                                            String callType1 = SRDetails.getString("CallType");
                                            String houseNumber = SRDetails.getString("House#");
                                            String b = SRDetails.getString("Building");
                                            String c = SRDetails.getString("Category");
                                            String casuality1 = SRDetails.getString("Severity");
                                            String cnum = SRDetails.getString("ContactNumber");
                                            String registered = SRDetails.getString("RegisteredPhone");
                                            String alternate = SRDetails.getString("Main Fax Number");
                                            String serialSplit = SRDetails.getString("Serial #(Split)");
                                            String checkSrflg = SRDetails.getString("UPBG CheckSR Flag");
                                            // Kept in the field as well as in preferences because
                                            // the reset handler reads the field.
                                            schemeFlag = SRDetails.getString("Scheme Flag");

                                            // These fields feed the number chooser behind the
                                            // phone icon.
                                            registeredNumber = registered;
                                            alternateNumber = alternate;
                                            phoneNumber = cnum;

                                            SRDetails.getString("Status");
                                            String f = SRDetails.getString("Area");
                                            String g = SRDetails.getString("City");
                                            String h = SRDetails.getString("Pincode");
                                            String unitstatus = SRDetails.getString("UnitStatus");
                                            String kacc = SRDetails.getString("KeyAccount(P)");
                                            String j = SRDetails.getString("Road");
                                            String k = SRDetails.getString("Contact");
                                            String l = SRDetails.getString("Group");
                                            String m = SRDetails.getString("Capacity");
                                            String n = SRDetails.getString("Symptom");
                                            String o = SRDetails.getString("CustomerComment");
                                            String p = SRDetails.getString("AccountID");
                                            String q = SRDetails.getString("Aggrement");
                                            String srOpenDate = SRDetails.getString("SR Open Date");
                                            String reopencount = SRDetails.getString("ReOpen Count");

                                            // Any count other than the exact text "0", including
                                            // an empty value, marks the SR as reopened.
                                            if(!reopencount.equals("0")){
                                                srReopned = true;
                                            }

                                            String sridnew = SRDetails.getString("SR Id");
                                            String assetpurchasedate = SRDetails.getString("Asset Purchase Date");
                                            String assetpurchasefrom = SRDetails.getString("SD");
                                            String vip = SRDetails.getString("VIP");
                                            String manufactureDate = SRDetails.getString("Manufacture Date");
                                            String saPhoneNumber = SRDetails.getString("SA Phone");
                                            String freezeFlag = SRDetails.getString("FLS Freeze Flg");
                                            String pmFlag = SRDetails.getString("PM Flag");
                                            String lotnumRequired = SRDetails.getString("LotNumberRequired");
                                            String purchasedfromtype = SRDetails.getString("UPBG Purchased From Type");
                                            String purchasedfromrequired = SRDetails.getString("PurchasedFromRequired");
                                            String purchasedaterequired = SRDetails.getString("PurchaseDateRequired");

                                            // Saved for later screens. After apply() the values
                                            // are visible at once to anything reading this same
                                            // preferences object, while the disk write happens in
                                            // the background.
                                            apiEditor.putString("registeredNumber", registeredNumber);
                                            apiEditor.putString("phoneNumber", phoneNumber);
                                            apiEditor.putString("alternateNumber", alternateNumber);
                                            apiEditor.putString("detailpurchasefromtype", purchasedfromtype);
                                            apiEditor.putString("manufacturingDate", manufactureDate);
                                            apiEditor.putString("schemeFlag", schemeFlag);
                                            apiEditor.putString("purchaseDateNullCheck", assetpurchasedate);
                                            apiEditor.putString("purchaseFromNullCheck", assetpurchasefrom);
                                            apiEditor.putString("custName", k);
                                            apiEditor.putString("accountType", kacc);
                                            apiEditor.putString("SymptomCode", n);
                                            apiEditor.putString("Account_Id", p);
                                            apiEditor.putString("openDate", srOpenDate);
                                            apiEditor.putString("Group", l);
                                            apiEditor.putString("sr_Id", sridnew);
                                            apiEditor.putString("reopenCount", reopencount);
                                            apiEditor.putString("SerialSplit", serialSplit);
                                            apiEditor.putString("previousUnitStatus", unitstatus);
                                            apiEditor.putString("AgreementNumber", q);
                                            apiEditor.putString("callType", callType1);
                                            apiEditor.putString("SA Phone", saPhoneNumber);
                                            apiEditor.putString("freezeFlag", freezeFlag);
                                            apiEditor.putString("pmflag", pmFlag);
                                            apiEditor.putString("Category", c);
                                            apiEditor.putString("keycapacity", m);
                                            apiEditor.putString("lotNumRequired", lotnumRequired);
                                            apiEditor.putString("upbgchecksrflag", checkSrflg);
                                            apiEditor.putString("purchasefromrequired", purchasedfromrequired);
                                            apiEditor.putString("purchasedaterequired",purchasedaterequired);
                                            apiEditor.apply();

                                            // Key account text longer than 15 characters is cut to
                                            // its first 15 characters plus "...", so a
                                            // 20-character value shows as 18 characters.
                                            if (kacc.length() > 15) {
                                                keyAccount.setText(kacc.substring(0, 15) + "...");
                                            } else {
                                                keyAccount.setText(kacc);
                                            }
                                            callType.setText(callType1);

                                            // Only "Y" sets the VIP image; any other value leaves
                                            // the image set by the layout.
                                            if (vip.equals("Y")) {
                                                vipTag.setImageResource(R.drawable.vip);
                                            }
                                            // Kept in fields for the next-arrow and success
                                            // handlers, and stored as "lot", "pDate" and "pFrom"
                                            // for the check-SR panel filled below.
                                            serialNum = SRDetails.getString("Serial #");
                                            pDate = SRDetails.getString("Purchase Date");
                                            pFrom = SRDetails.getString("PurchasedFrom");

                                            apiEditor.putString("lot", serialNum);
                                            apiEditor.putString("pDate", pDate);
                                            apiEditor.putString("pFrom", pFrom);
                                            apiEditor.apply();

                                            // show the FAB only when a symptom is present
                                            if (n.equalsIgnoreCase("")) {
                                                fabButton.setVisibility(View.GONE);
                                            } else {
                                                fabButton.setVisibility(View.VISIBLE);
                                            }

                                            // Each non-empty address part gets a trailing comma,
                                            // and the pincode gets none. Example: house "12",
                                            // building "", road "R", area "", city "C", pincode
                                            // "P" joins to "12,R,C,P".
                                            if (!b.equals("")) {
                                                b = b + ",";
                                            }
                                            if (!j.equals("")) {
                                                j = j + ",";
                                            }
                                            if (!f.equals("")) {
                                                f = f + ",";
                                            }
                                            if (!g.equals("")) {
                                                g = g + ",";
                                            }
                                            if (!houseNumber.equals("")) {
                                                houseNumber = houseNumber + ",";
                                            }

                                            String c1 = houseNumber + b + j + f + g + h;
                                            // City keeps the trailing comma added above.
                                            City = g;
                                            completedetails = c;
                                            details.setText(o);
                                            // Customer names longer than 30 characters are cut to
                                            // 30 characters plus "...".
                                            if (k.length() > 30) {
                                                trimmedName = (String) k.subSequence(0, 30) + "...";
                                                cName.setText(trimmedName);
                                            } else {
                                                cName.setText(k);
                                            }
                                            completeadrr.setText(c1);
                                            itemSize.setText(l + " " + m);
                                            item.setText(completedetails);
                                            casuality.setText(casuality1);
                                            symptoms.setText(n);
                                            // Severity picks the icon; values not listed fall back
                                            // to the same icon as "Normal".
                                            switch (casuality1) {
                                                case "Electrical Shock":
                                                    casualityimage.setImageResource(R.drawable.electricshock);
                                                    break;
                                                case "Fire":
                                                    casualityimage.setImageResource(R.drawable.fire);
                                                    break;
                                                case "Normal":
                                                    casualityimage.setImageResource(R.drawable.normal);
                                                    break;
                                                default:
                                                    casualityimage.setImageResource(R.drawable.normal);
                                                    break;

                                            }
                                            UnitStatus.setText(unitstatus);
                                            cnumber = cnum;
                                            // Map link for the location marker, built from the
                                            // joined address.
                                            addr = "http://maps.google.co.in/maps?q=" + c1;

                                            // The visit detail node is a single object for one
                                            // visit and an array for several. Both branches read
                                            // the same keys into list1. Without the node, the
                                            // check-SR panel and the appointment time below are
                                            // not updated.
                                            if (SRDetails.has("UPBGSRVisitDetailAPIBC")) {
                                                Object VisitDetail = SRDetails.get("UPBGSRVisitDetailAPIBC");
                                                List<UPBGSRVisitDetailAPIBC> list1 = new ArrayList<>();
                                                if (VisitDetail instanceof JSONObject) {
                                                    JSONObject object = (JSONObject) VisitDetail;
                                                    String techid = object.getString("TechId");
                                                    String technicianLastName = object.getString("TechLastName");
                                                    String technicianFirstName = object.getString("TechFirstName");
                                                    String remarks = object.getString("MobileRemarks");
                                                    String technicianstatus = object.getString("Status");
                                                    String apptDate = object.getString("ApptStartDt");
                                                    String startTime = object.getString("ActualStartDate");
                                                    String endTime = object.getString("ActualEndDate");
                                                    String visitId = object.getString("VisitId");
                                                    String visitStatus = object.getString("VisitStatus");

                                                    // Mobile remarks are stored only in the single-visit
                                                    // branch.
                                                    apiEditor.putString("mobileRemarks", remarks);
                                                    apiEditor.apply();
                                                    // A visit with status "Done" sets previousVisit to
                                                    // "Yes". Nothing here sets it back to "No"; only
                                                    // onBackPressed does.
                                                    if (visitStatus.equals("Done")) {
                                                        apiEditor.putString("previousVisit", "Yes");
                                                        apiEditor.apply();
                                                    }

                                                    String feeMode = object.getString("FeeCollected");
                                                    // The visit id is taken only from an "Unscheduled"
                                                    // visit, and the lock calls send it. In the array
                                                    // branch the last such visit wins; if there is none,
                                                    // visit keeps its previous value.
                                                    if (visitStatus.equalsIgnoreCase("Unscheduled")) {
                                                        visit = visitId;

                                                    }

                                                    // list1 is read only by the appointment-time loop
                                                    // below.
                                                    UPBGSRVisitDetailAPIBC technician = new UPBGSRVisitDetailAPIBC();
                                                    technician.setTechId(techid);
                                                    technician.setTechFirstName(technicianFirstName);
                                                    technician.setTechLastName(technicianLastName);
                                                    technician.setMobileRemarks(remarks);
                                                    technician.setStatus(technicianstatus);
                                                    technician.setApptStartDt(apptDate);
                                                    technician.setActualStartDate(startTime);
                                                    technician.setActualEndDate(endTime);
                                                    technician.setFeeCollected(feeMode);

                                                    list1.add(technician);

                                                    if (object.has("UPBGSRResolutionAPIBC")) {
                                                        Object SRresolution = object.get("UPBGSRResolutionAPIBC");
                                                        if (SRresolution instanceof JSONObject) {
                                                            JSONObject object2 = (JSONObject) SRresolution;
                                                            String closureflag = object2.getString("Closure Flag");

                                                            // For a single resolution object, "Y" stores "YES"
                                                            // and any other value stores "NO". For an array,
                                                            // each entry overwrites the key, so the last entry
                                                            // decides.
                                                            if (closureflag.equals("Y")) {
                                                                apiEditor.putString("ClosureFlag", "YES");
                                                                apiEditor.apply();
                                                            } else {
                                                                apiEditor.putString("ClosureFlag", "NO");
                                                                apiEditor.apply();
                                                            }
                                                        } else if (SRresolution instanceof JSONArray) {
                                                            JSONArray array2 = (JSONArray) SRresolution;

                                                            for (int i = 0; i < array2.length(); i++) {
                                                                JSONObject obj = array2.getJSONObject(i);
                                                                String closureflag = obj.getString("Closure Flag");
                                                                if (closureflag.equals("Y")) {
                                                                    apiEditor.putString("ClosureFlag", "YES");
                                                                    apiEditor.apply();
                                                                } else {
                                                                    apiEditor.putString("ClosureFlag", "NO");
                                                                    apiEditor.apply();
                                                                }
                                                            }
                                                        }
                                                    }


                                                } else if (VisitDetail instanceof JSONArray) {
                                                    // In the multi-visit branch the closure flag is only
                                                    // ever set to "YES". When no resolution has "Y", it
                                                    // keeps the "" set at the start of the query.
                                                    JSONArray array1 = (JSONArray) VisitDetail;
                                                    for (int i = 0; i < array1.length(); i++) {
                                                        JSONObject object = array1.getJSONObject(i);
                                                        String tech_id = object.getString("TechId");
                                                        String technicianLastName = object.getString("TechLastName");
                                                        String technicianFirstName = object.getString("TechFirstName");
                                                        String remarks = object.getString("MobileRemarks");
                                                        String technicianStatus = object.getString("Status");
                                                        String apptDate = object.getString("ApptStartDt");
                                                        String startTime = object.getString("ActualStartDate");
                                                        String endTime = object.getString("ActualEndDate");
                                                        String visitId = object.getString("VisitId");
                                                        String visitStatus = object.getString("VisitStatus");

                                                        apiEditor.apply();
                                                        if (visitStatus.equals("Done")) {
                                                            apiEditor.putString("previousVisit", "Yes");
                                                            apiEditor.apply();
                                                        }

                                                        String feeMode = object.getString("FeeCollected");
                                                        if (visitStatus.equalsIgnoreCase("Unscheduled")) {
                                                            visit = visitId;
                                                        }
                                                        UPBGSRVisitDetailAPIBC technician = new UPBGSRVisitDetailAPIBC();
                                                        technician.setTechId(tech_id);
                                                        technician.setTechFirstName(technicianFirstName);
                                                        technician.setTechLastName(technicianLastName);
                                                        technician.setMobileRemarks(remarks);
                                                        technician.setStatus(technicianStatus);
                                                        technician.setApptStartDt(apptDate);
                                                        technician.setActualStartDate(startTime);
                                                        technician.setActualEndDate(endTime);
                                                        technician.setFeeCollected(feeMode);

                                                        list1.add(technician);

                                                        if (object.has("UPBGSRResolutionAPIBC")) {
                                                            Object SRresolution = object.get("UPBGSRResolutionAPIBC");
                                                            if (SRresolution instanceof JSONObject) {
                                                                JSONObject object2 = (JSONObject) SRresolution;
                                                                String closureflag = object2.getString("Closure Flag");

                                                                if (closureflag.equals("Y")) {
                                                                    apiEditor.putString("ClosureFlag", "YES");
                                                                    apiEditor.apply();
                                                                }
                                                            } else if (SRresolution instanceof JSONArray) {
                                                                JSONArray array2 = (JSONArray) SRresolution;

                                                                for (int j1 = 0; j1 < array2.length(); j1++) {
                                                                    JSONObject obj = array2.getJSONObject(j1);
                                                                    String closureflag = obj.getString("Closure Flag");


                                                                    if (closureflag.equals("Y")) {
                                                                        apiEditor.putString("ClosureFlag", "YES");
                                                                        apiEditor.apply();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                // With a check-SR flag of "Y", the serial panel
                                                // shows the values just stored, and an empty stored
                                                // value leaves that text view unchanged. Other flag
                                                // values make the panel INVISIBLE, which hides it
                                                // but keeps its layout space.
                                                if(checkSrflg.equals("Y")){
                                                    vertLayout.setVisibility(View.VISIBLE);
                                                    if(!apiFetch.getString("lot" , "").equals("")){
                                                        textSerial.setText(apiFetch.getString("lot" , ""));
                                                    }

                                                    if(!apiFetch.getString("pDate" , "").equals("")){
                                                        textPurchasedDate.setText(apiFetch.getString("pDate" , ""));
                                                    }

                                                    if(!apiFetch.getString("pFrom" , "").equals("")){
                                                        textPurchasedFrom.setText(apiFetch.getString("pFrom" , ""));
                                                    }

                                                    if(!apiFetch.getString("SerialSplit" , "").equals("")){
                                                        textSplit.setText(apiFetch.getString("SerialSplit" , ""));
                                                    }
                                                }
                                                else{
                                                    vertLayout.setVisibility(View.INVISIBLE);
                                                }

                                                // show the appointment start time of each visit
                                                for (UPBGSRVisitDetailAPIBC vt : list1)
                                                    if (!vt.getApptStartDt().equals("")) {

                                                        // getDateTwentyFour supplies a date-time text. Its
                                                        // part before the first space is compared with the
                                                        // appointment date to choose the "Today" label.
                                                        SRListMain srListMain = new SRListMain();
                                                        String date1 = srListMain.getDateTwentyFour();
                                                        String[] date1Parts = date1.split(" ");
                                                        // ApptStartDt is read as month/day/year, a space,
                                                        // then hour:minute. The first date part is the
                                                        // month, turned into a 0-based index for getMonth;
                                                        // for example "03" gives index 2 and "Mar".
                                                        String[] dateParts = vt.getApptStartDt().split(" ");
                                                        String[] dates = dateParts[0].split("/");
                                                        int index = Integer.valueOf(dates[0]) - 1;
                                                        String month = getMonth(index);

                                                        String[] timeParts = dateParts[1].split(":");
                                                        // Converts the 24-hour clock to 12-hour: 14 gives 2
                                                        // PM, 12 gives 12 PM, 0 gives 12 AM and 9 gives 9
                                                        // AM.
                                                        int hour = Integer.valueOf(timeParts[0]);
                                                        int hour1;
                                                        if (hour > 12) {
                                                            hour1 = hour - 12;
                                                            ampm = "PM";
                                                        } else if (hour == 12) {
                                                            hour1 = hour;
                                                            ampm = "PM";
                                                        } else {
                                                            hour1 = hour == 0 ? 12 : hour;
                                                            ampm = "AM";
                                                        }
                                                        // Today's appointments show as "Today  @ 2:05 PM",
                                                        // other days as day/month name/year and then the
                                                        // time. Each visit with a non-empty appointment
                                                        // overwrites the text, so the last one in list1 is
                                                        // shown.
                                                        if (dateParts[0].equals(date1Parts[0])) {
                                                            time.setText("Today  " + "@ " + hour1 + ":" + timeParts[1] + " " + ampm);
                                                        } else {
                                                            time.setText(dates[1] + "/" + month + "/" + dates[2] + " @ " + hour1 + ":" + timeParts[1] + " " + ampm);
                                                        }
                                                    }
                                            }

                                            progressDialog.dismiss();
                                            relativeLayout.setVisibility(View.VISIBLE);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "Some error occured", Toast.LENGTH_SHORT).show();
                                    } finally {
                                        progressDialog.dismiss();
                                        relativeLayout.setVisibility(View.VISIBLE);

                                    }
                                }
                            });
                        }

                        // Transport failure: the toast tells a lost connection apart from a
                        // server-side problem by checking connectivity again.
                        @Override
                        public void onFailure(String result, HttpResponseContainers.HttpResponseEnum response) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.cancel();
                                    progressDialog.dismiss();
                                    if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
                                        Toast.makeText(SrCustomerDetails.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(SrCustomerDetails.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
            }).start();

        } else {
            // Offline path: no request is made, the spinner is closed and the detail block stays
            // hidden.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (progressDialog != null)
                        progressDialog.cancel();
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Please check your internet", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Maps a 0-based month index to a short name; for example 0 gives "Jan" and 8 gives "Sept".
     * Indexes outside 0–11 throw ArrayIndexOutOfBoundsException.
     */
    public String getMonth(int month) {
        String[] months = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
        return String.valueOf(months[month]);
    }

    /**
     * Sends the visit-lock update for visitId, with timecalc as the time, then routes by type and
     * cancelFlag. Type "Again" comes from lockAgain after an unlock, and any other type comes from
     * the "Initial" attendance path. A non-SUCCESS response code or a transport failure goes to
     * failure(), which hides the spinner and clears cancelFlag.
     */
    public void lockTechnician(final String visitId, final String type) {
        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", Context.MODE_PRIVATE);
        // Body fields: the visit id, timecalc as the visit time, the constant "2.38", and the
        // technician id stored under "techId".
        final StartEndTime request = new StartEndTime(new com.zenteria.voltasvcare.StartEndTimeRequest.Body(new com.zenteria.voltasvcare.StartEndTimeRequest.SiebelMessage("Integration Object",
                "UPBGVisitResolutionUpdateIO", "Siebel Hierarchical", new ListOfUPBGVisitResolutionUpdateIO(new com.zenteria.voltasvcare.StartEndTimeRequest.UPBGSRVisitDetailAPIBC(visitId,
                timecalc, "2.38", apiFetch.getString("techId", ""))))));
        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://crm-gateway.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/UpdateVisitDetail", new Gson().toJson(request), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(String responseJson, final HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Only a response code whose text equals "SUCCESS", ignoring case,
                                // counts as locked.
                                if (!responseCode.toString().equalsIgnoreCase("SUCCESS")) {
                                    failure();
                                    Toast.makeText(getApplicationContext(), "Error displaying details,please try again/Contact Administrator", Toast.LENGTH_LONG).show();
                                } else {
                                    if(type.equals("Again")){
                                        // Cancel path: the signature screen opens with the pending
                                        // / to-be-cancelled status as extras. Unlike the Success
                                        // paths, this screen is not finished.
                                        if(cancelFlag) {

                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }

                                            apiFetch = getApplicationContext().getSharedPreferences("apiFetch", Context.MODE_PRIVATE);
                                            apiEditor = apiFetch.edit();
                                            serial = new Intent(getApplicationContext(), CaptureSignature.class);
                                            serial.putExtra("SRNUMBERINTENT", srnum);
                                            serial.putExtra("sr_status", "Pending");
                                            serial.putExtra("sr_sub_status", "To be Cancelled(M)");
                                            apiEditor.putString("visitId", visitId);
                                            apiEditor.putString("pFrom",pFrom);
                                            apiEditor.putString("Serial",serialNum);
                                            apiEditor.putString("pDate",pDate);
                                            // reset runs between the puts, and the apply() below
                                            // commits the puts made on this newly created editor.
                                            new ResetData().reset(getApplicationContext());
                                            apiEditor.putString("visitStatus", "Pending");
                                            apiEditor.putString("visitSubStatus", "To be Cancelled(M)");
                                            apiEditor.apply();
                                            startActivity(serial);

                                        }
                                        else{
                                            SuccessAgain();
                                        }
                                    } else {
                                        Success();
                                    }
                                    // visitStartDate is saved after every successful lock,
                                    // including the cancel path.
                                    apiEditor.putString("visitStartDate",timecalc);
                                    apiEditor.apply();
                                    // cancelFlag is cleared here after a successful lock (and in failure()), so
                                    // the next lock from this screen routes normally again. The
                                    // "Technician Lock applied." toast is suppressed for the
                                    // cancel flow.
                                    if(cancelFlag){
                                        cancelFlag = false;
                                    } else{
                                        Toast.makeText(getApplicationContext(), "Technician Lock applied.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String result, HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                failure();
                            }
                        });
                    }
                });
            }
        }).start();
    }




    /**
     * Releases the lock on the visit stored under "visitId" by sending an empty time. Type "Reset"
     * stops after a successful release, and any other type re-locks through lockAgain. Errors and
     * transport failures go to failure().
     */
    public void UnlockTechnician(final String type) {
        // Reassigns apiFetch to the same "apiFetch" file that apiEditor writes to.
        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", Context.MODE_MULTI_PROCESS);
        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://crm-gateway.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/UpdateVisitDetail", new Gson().toJson(new StartEndTime(new com.zenteria.voltasvcare.StartEndTimeRequest.Body(new com.zenteria.voltasvcare.StartEndTimeRequest.SiebelMessage("Integration Object",
                        "UPBGVisitResolutionUpdateIO", "Siebel Hierarchical", new ListOfUPBGVisitResolutionUpdateIO(new com.zenteria.voltasvcare.StartEndTimeRequest.UPBGSRVisitDetailAPIBC(apiFetch.getString("visitId",
                        ""), "", "2.38", apiFetch.getString("techId", ""))))))), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(String responseJson, HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (!responseCode.toString().equalsIgnoreCase("SUCCESS")) {
                                    failure();
                                    Toast.makeText(getApplicationContext(), "Error updating Technician lock.Some error occured.", Toast.LENGTH_LONG).show();
                                } else {
                                    // Only the reset button passes "Reset"; the "Final" attendance
                                    // path passes "" and therefore re-locks the visit parsed for
                                    // this SR.
                                    if(!type.equals("Reset")) {
                                        lockAgain();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String result, HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                failure();
                            }
                        });
                    }
                });
            }
        }).start();
    }


    /**
     * Re-locks using visit from the detail parse, with type "Again" so that lockTechnician uses
     * its cancel or SuccessAgain routing.
     */
    public void lockAgain() {
        lockTechnician(visit, "Again");
    }

    /**
     * Last step of the "Initial" lock path. It hides the spinner and, if still online, resets
     * local visit data, stores the visit id, serial and purchase values, and opens the next screen
     * chosen by the check-SR flag. When offline it only shows a toast and stays here, even though
     * the lock has already succeeded.
     */
    public void Success() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
            Toast.makeText(SrCustomerDetails.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
        } else {
            // reset runs first, and the values below are written after it.
            new ResetData().reset(getApplicationContext());
            apiEditor.putString("lot", serialNum);
            apiEditor.putString("purchaseDate", pDate);
            apiEditor.putString("purchaseFrom", pFrom);
            apiEditor.putString("visitId", visit);
            apiEditor.putString("Serial", serialNum);
            apiEditor.putString("pDate", pDate);
            apiEditor.putString("pFrom", pFrom);
            apiEditor.apply();
            if(apiFetch.getString("upbgchecksrflag","").equals("Y")) {
                Intent serial1 = new Intent(SrCustomerDetails.this, ListAttachmentActivity.class);
                serial1.putExtra("SRNUMBERINTENT", srnum);
                startActivity(serial1);
                finish();
            }
            else if(apiFetch.getString("upbgchecksrflag","").equals("N")){
                Intent serial1 = new Intent(SrCustomerDetails.this, UpdateSrActivity.class);
                serial1.putExtra("SRNUMBERINTENT", srnum);
                startActivity(serial1);
                finish();
            }
            else {
                Intent serial1 = new Intent(SrCustomerDetails.this, UpdateSrActivity.class);
                serial1.putExtra("SRNUMBERINTENT", srnum);
                startActivity(serial1);
                finish();
            }
        }
    }

    /**
     * Same steps as Success, reached through lockAgain after an unlock on the "Final" path when no
     * cancel is in progress.
     */
    public void SuccessAgain() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
            Toast.makeText(SrCustomerDetails.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
        } else {
            new ResetData().reset(getApplicationContext());
            apiEditor.putString("lot", serialNum);
            apiEditor.putString("purchaseDate", pDate);
            apiEditor.putString("purchaseFrom", pFrom);
            apiEditor.putString("visitId", visit);
            apiEditor.putString("Serial", serialNum);
            apiEditor.putString("pDate", pDate);
            apiEditor.putString("pFrom", pFrom);
            apiEditor.apply();

            if(apiFetch.getString("upbgchecksrflag","").equals("Y")) {
                Intent serial1 = new Intent(SrCustomerDetails.this, ListAttachmentActivity.class);
                serial1.putExtra("SRNUMBERINTENT", srnum);
                startActivity(serial1);
                finish();
            }
            else if(apiFetch.getString("upbgchecksrflag","").equals("N")){
                Intent serial1 = new Intent(SrCustomerDetails.this, UpdateSrActivity.class);
                serial1.putExtra("SRNUMBERINTENT", srnum);
                startActivity(serial1);
                finish();
            }
            else {
                Intent serial1 = new Intent(SrCustomerDetails.this, UpdateSrActivity.class);
                serial1.putExtra("SRNUMBERINTENT", srnum);
                startActivity(serial1);
                finish();
            }
        }
    }

    /**
     * Common error exit for the lock chain. It clears cancelFlag so a later lock is not routed to
     * the signature screen, and it hides the spinner if it is showing. It shows no toast; callers
     * add their own when needed.
     */
    public void failure() {
        cancelFlag = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Queries the technician record with the stored credentials and reads its "Timecalc" into
     * timecalc, which lockTechnician sends. Type "Initial" locks visit at once. Any other type
     * ("Final" here) first unlocks the stored visit and then re-locks through UnlockTechnician and
     * lockAgain.
     */
    public void checkAttendance(final String username,final String password, final String type) {
        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://crm-gateway.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryTechnician", new Gson().toJson(new QueryTechnicianRequest(new com.zenteria.voltasvcare.QueryTechnicianRequest.Body(new com.zenteria.voltasvcare.QueryTechnicianRequest.SiebelMessage("Integration Object",
                        "UPBGTechnicianAuthorizationRequestIO", "Siebel Hierarchical", new ListOfUPBGTechnicianAuthorizationRequestIO
                        (new UPBGTechnicianAuthorizationBC(username, password)))))), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(String responseJson, HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // A null or non-JSON reply, or a missing key, throws into the
                                    // catch, which calls failure() and shows a toast.
                                    JSONObject jsonObject = new JSONObject(responseJson);
                                    JSONObject siebelMessage = jsonObject.getJSONObject("SiebelMessage");
                                    JSONObject techDetails = siebelMessage.getJSONObject("UPBG Technician Authorization BC");
                                    timecalc = techDetails.getString("Timecalc");
                                    clearImage();
                                    if(type.equals("Initial")){
                                        lockTechnician(visit,"");
                                    }
                                    else{
                                        UnlockTechnician("");
                                    }
                                } catch (Exception e) {
                                    failure();
                                    Toast.makeText(getApplicationContext(), "Some error occured", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    // Transport failure: the spinner is closed and cancelFlag is cleared directly
                    // here instead of through failure().
                    @Override
                    public void onFailure(String result, HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                progressDialog.cancel();
                                cancelFlag = false;
                                if (AppStatus.getInstance(getApplicationContext()).isOnline()) {
                                    Toast.makeText(SrCustomerDetails.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(SrCustomerDetails.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void clearImage() {
    }

    /**
     * Logout variant of the unlock. It sends the same request as UnlockTechnician(String), but on
     * success it clears login data and restarts at MainActivity; on error it only calls failure().
     */
    public void UnlockTechnician() {
        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://crm-gateway.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/UpdateVisitDetail", new Gson().toJson(new StartEndTime(new com.zenteria.voltasvcare.StartEndTimeRequest.Body(new com.zenteria.voltasvcare.StartEndTimeRequest.SiebelMessage("Integration Object",
                        "UPBGVisitResolutionUpdateIO", "Siebel Hierarchical", new ListOfUPBGVisitResolutionUpdateIO(new com.zenteria.voltasvcare.StartEndTimeRequest.UPBGSRVisitDetailAPIBC(apiFetch.getString("visitId",
                        ""), "", "2.38", apiFetch.getString("techId", ""))))))), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(String responseJson, HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (!responseCode.toString().equalsIgnoreCase("SUCCESS")) {
                                    failure();
                                    Toast.makeText(getApplicationContext(), "Error updating Technician lock.Some error occured.", Toast.LENGTH_LONG).show();
                                } else {
                                    clearData();
                                    Toast.makeText(SrCustomerDetails.this, "Logout Successful", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                    finish();

                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String result, HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                failure();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Local logout: marks "LoggedIn" as "NO", clears the notification SR and technician image
     * keys, and runs ResetData.reset. The apply() at the end commits the puts.
     */
    public void clearData() {
        apiEditor.putString("LoggedIn", "NO");
        apiEditor.putString(apiFetch.getString("UpdateKey", ""), "");
        apiEditor.putString("notificationSR", "");
        apiEditor.putString("techImage", "");
        new ResetData().reset(getApplicationContext());
        apiEditor.apply();
    }

    /**
     * Checks the active SR, not the SR shown here, before logout. A visit with an ActualEndDate
     * set is treated as finished and logs out directly; otherwise the lock is released first
     * through the logout variant of UnlockTechnician. In the array case the lock is released
     * once if any visit entry has no end date.
     */
    private void getDetailEndResponse(){
        final ServerConnection serverConnection = new ServerConnection();
        // Queries the SR stored as "ActiveSrNumber", not srnum.
        final QuerySRListDetailRequest request = new QuerySRListDetailRequest(new Body(new SiebelMessage("Integration Object",
                "UPBGSRDetailAPIIO", "Siebel Hierarchical", new ListOfUPBGSRDetailAPIIO(new UPBGAPIDetailSRBC(apiFetch.getString("ActiveSrNumber","")))))
        );
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://crm-gateway.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QueryDetail", new Gson().toJson(request), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String result, HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    JSONObject jsonObject;
                                    if (result != null) {
                                        jsonObject = new JSONObject(result);
                                        new ResetData().appendLog("SR Detail Log" + result);
                                        JSONObject SiebelMessage = jsonObject.getJSONObject("SiebelMessage");
                                        JSONObject UPBGAPIDetailSRBC = SiebelMessage.getJSONObject("UPBGAPIDetailSRBC");

                                        if (UPBGAPIDetailSRBC.has("UPBGSRVisitDetailAPIBC")) {
                                            Object UPBGSRVisitDetailAPIBC = UPBGAPIDetailSRBC.get("UPBGSRVisitDetailAPIBC");
                                            if(UPBGSRVisitDetailAPIBC instanceof JSONObject){
                                                JSONObject big = (JSONObject) UPBGSRVisitDetailAPIBC;
                                                actualEndDateY = big.getString("ActualEndDate");
                                                if (!actualEndDateY.equals("")){
                                                    clearData();
                                                    Toast.makeText(SrCustomerDetails.this, "Logout Successful", Toast.LENGTH_SHORT).show();
                                                    startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                                    finish();
                                                }
                                                else{
                                                    UnlockTechnician();
                                                }
                                            }
                                            else if (UPBGSRVisitDetailAPIBC instanceof JSONArray) {
                                                JSONArray UPBGSRVisitDetailAPIBCarray = (JSONArray) UPBGSRVisitDetailAPIBC;
                                                boolean openVisit = false;
                                                for(int i1=0;i1<UPBGSRVisitDetailAPIBCarray.length();i1++){
                                                    JSONObject UPBGSRVisitDetailAPIBC1 = UPBGSRVisitDetailAPIBCarray.getJSONObject(i1);
                                                    actualEndDateY = UPBGSRVisitDetailAPIBC1.getString("ActualEndDate");
                                                    if (actualEndDateY.equals("")){
                                                        openVisit = true;
                                                    }
                                                }
                                                if (!openVisit){
                                                    clearData();
                                                    Toast.makeText(SrCustomerDetails.this, "Logout Successful", Toast.LENGTH_SHORT).show();
                                                    startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                                    finish();
                                                }
                                                else{
                                                    UnlockTechnician();
                                                }

                                            }
                                        }

                                        // The finally block does the same, so the spinner closes
                                        // and the details show on every parse outcome.
                                        progressDialog.dismiss();
                                        relativeLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Some error occured", Toast.LENGTH_SHORT).show();
                                } finally {

                                    progressDialog.dismiss();
                                    relativeLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String result, HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.cancel();
                                progressDialog.dismiss();
                                if (!AppStatus.getInstance(getApplicationContext()).isOnline()) {
                                    Toast.makeText(SrCustomerDetails.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SrCustomerDetails.this, "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }
    /**
     * Queries the warranty schemes for the given SR id and opens WarrantySchemeActivity with the
     * three scheme ids. Every outcome of the success callback finishes this screen, including "no
     * record" and parse errors. A transport failure leaves the screen open and shows a toast.
     */
    void queryWarranty(String sr_Id) {
        final QueryWarrantyRequest request = new QueryWarrantyRequest(new com.zenteria.voltasvcare.QueryWarrantyRequest.Body(new com.zenteria.voltasvcare.QueryWarrantyRequest.SiebelMessage("Integration Object",
                "UPBGSRWarrantyAPIIO", "Siebel Hierarchical", new ListOfUPBGSRWarrantyAPIIO(new UPBGSRWarrantyAPIBC(sr_Id)))));

        progressDialog.show();
        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://crm-gateway.example/siebel/v1.0/service/WarrantyRestAPI/QueryWarranty", new Gson().toJson(request), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String result, HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // Calling result.toString() on a null reply throws and lands
                                    // in the catch, which also finishes the screen.
                                    JSONObject jsonObject = new JSONObject(result.toString());
                                    JSONObject siebelMessage = jsonObject.getJSONObject("SiebelMessage");
                                    // A reply without the warranty node means no record exists, so
                                    // the user gets a toast and the screen finishes.
                                    if (siebelMessage.has("UPBGSRWarrantyAPIBC")) {
                                        JSONObject UPBGSRWarrantyAPIBC = siebelMessage.getJSONObject("UPBGSRWarrantyAPIBC");
                                        String upbgAmcSchemeId = UPBGSRWarrantyAPIBC.getString("UPBG AMC Scheme Id");
                                        String upbgW5SchemeId = UPBGSRWarrantyAPIBC.getString("UPBG W5 Scheme Id");
                                        String upbgWarrantySchemeId = UPBGSRWarrantyAPIBC.getString("UPBG Warranty Scheme Id");
                                        Intent w_Scheme_Intent = new Intent(SrCustomerDetails.this, WarrantySchemeActivity.class);
                                        w_Scheme_Intent.putExtra("upbgAmcSchemeId", upbgAmcSchemeId);
                                        w_Scheme_Intent.putExtra("upbgW5SchemeId", upbgW5SchemeId);
                                        w_Scheme_Intent.putExtra("upbgWarrantySchemeId", upbgWarrantySchemeId);
                                        // dialogCheck is passed as "no" along with the three
                                        // scheme ids.
                                        w_Scheme_Intent.putExtra("dialogCheck","no");
                                        startActivity(w_Scheme_Intent);
                                        finish();
                                    } else {
                                        Toast.makeText(SrCustomerDetails.this, "No Record Exists", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "Error Fetching Records,Please Try Again", Toast.LENGTH_LONG).show();
                                    finish();
                                } finally {
                                    // The spinner is closed in finally, so it never stays up after
                                    // the success callback, whichever branch ran.
                                    progressDialog.dismiss();
                                    progressDialog.cancel();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String result, HttpResponseContainers.HttpResponseEnum responseCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                progressDialog.cancel();
                                Toast.makeText(getApplicationContext(), "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void requestPermission() {
    }
}
