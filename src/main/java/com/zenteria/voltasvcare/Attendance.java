/*
 * Marks today's attendance for the logged-in technician with one POST. onCreate fixes today's
 * date, shows the greeting from the "name" extra or the session, and wires the button to
 * markAttendance. markAttendance builds the InsertAttendance request from the stored "techId" and
 * that date, sends it on a worker thread, and handles the reply back on the UI thread. A reply
 * that parses and carries the attendance BC stores the date under "attendDate" and finishes the
 * screen. Any other outcome shows a toast and leaves the screen open for another try.
 */
package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenteria.voltasvcare.AttendanceRequest.Body;
import com.zenteria.voltasvcare.AttendanceRequest.InsertAttendance;
import com.zenteria.voltasvcare.AttendanceRequest.ListOfUPBGTechnicianAttendanceIO;
import com.zenteria.voltasvcare.AttendanceRequest.SiebelMessage;
import com.zenteria.voltasvcare.AttendanceRequest.UPBGTechnicianAttendanceBC;
import com.zenteria.voltasvcare.AttendanceResponse.InsertAttendanceResponse;
import com.zenteria.voltasvcare.SessionManagement.SessionManager;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.splashscreen.ApplicationUtility;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Marks today's attendance of the logged-in technician, then opens the SR list. Opened again on a
 * return to the foreground ("foregroundStateAttendance"), it goes back to the screen underneath.
 */
public class Attendance extends AppCompatActivity {

    /**
     * Preference file "apiFetch": read for techId and written with attendDate, but only after the
     * server has confirmed.
     */
    SharedPreferences apiFetch;
    ProgressDialog progressDialog;
    /**
     * Set once in onCreate. The same string is shown, sent and stored, so a screen left open past
     * midnight still sends the day it was opened.
     */
    String attendanceDate;
    /**
     * Passed on to SRListMain as the "name" extra when that screen is opened.
     */
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        // Mode 0 is Context.MODE_PRIVATE.
        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
        // Month first with zero padding: the fifth day of the third month gives "03/05/" followed
        // by the four-digit year.
        attendanceDate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

        // The spinner cannot be cancelled, so the screen stays blocked until one of the reply
        // handlers dismisses it.
        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-BoldCn.otf");
        TextView welcome = (TextView) findViewById(R.id.name);
        TextView date = (TextView) findViewById(R.id.attendanceDate);
        Button mark = (Button) findViewById(R.id.btnmark);
        name = getIntent().getStringExtra("name");
        // The extra wins; the session's KEY_NAME is read only when the extra is absent.
        if (name == null) {
            name = new SessionManager(this).getUserDetails().get(SessionManager.KEY_NAME);
        }
        welcome.setText("Welcome " + name);
        date.setText(attendanceDate);
        mark.setTypeface(bold);
        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAttendance();
            }
        });
    }

    /**
     * Shows the spinner, builds the request on the UI thread, then runs the blocking call on a new
     * thread. Both callbacks move back with runOnUiThread because they touch the dialog, toasts
     * and the activity. A missing "techId" sends an empty id.
     */
    void markAttendance() {
        progressDialog.show();
        // Nesting is body, then the message envelope, then the list, then one attendance record
        // holding the technician id and today's date.
        final InsertAttendance request = new InsertAttendance(new Body(new SiebelMessage("Integration Object", "UPBGTechnicianAttendanceIO", "Siebel Hierarchical",
                new ListOfUPBGTechnicianAttendanceIO(new UPBGTechnicianAttendanceBC(apiFetch.getString("techId", ""), attendanceDate)))));
        final ServerConnection serverConnection = new ServerConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://api.service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/InsertAttendance", new Gson().toJson(request), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum type) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // If Gson throws on the reply, it is handled like a reply without
                                // the attendance BC: the retry toast is shown and nothing is
                                // stored.
                                InsertAttendanceResponse attendanceResponse = null;
                                try {
                                    attendanceResponse = new Gson().fromJson(response, InsertAttendanceResponse.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (attendanceResponse == null || attendanceResponse.siebelMessage == null
                                        || attendanceResponse.siebelMessage.uPBGTechnicianAttendanceBC == null) {
                                    Toast.makeText(getApplicationContext(), "Attendance could not be marked. Please try again.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // apply writes in the background, which is enough because nothing
                                // in this screen reads the value back.
                                apiFetch.edit().putString("attendDate", attendanceDate).apply();
                                Toast.makeText(getApplicationContext(), "Attendance marked", Toast.LENGTH_SHORT).show();
                                // With the foreground flag set, finish alone returns to the screen
                                // underneath. Otherwise SRListMain is started first, so this
                                // screen does not stay on the back stack.
                                if (!getIntent().getBooleanExtra("foregroundStateAttendance", false)) {
                                    Intent i = new Intent(getApplicationContext(), SRListMain.class);
                                    i.putExtra("name", name);
                                    startActivity(i);
                                }
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error, HttpResponseContainers.HttpResponseEnum type) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // The connection check only chooses the message. Without
                                // connectivity the user sees a network hint; otherwise the backend
                                // is blamed.
                                if (!new ApplicationUtility().checkConnection(getApplicationContext()))
                                    Toast.makeText(getApplicationContext(), "Please check your internet", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getApplicationContext(), "Our Backend System is facing some difficulties. Please try after some time.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
