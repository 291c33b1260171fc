/*
 * Shows the technician's service requests as five counted rows and opens the matching list screen
 * when a row is tapped. Each time the screen resumes, fetchSRList posts a QuerySRList request for
 * the stored techId on a worker thread and hands the parsed records back on the UI thread to
 * setData. setData refills the five SR lists and the counter, then rebuilds statusList, which the
 * adapter shares, in a fixed order. onClick later reads those same lists and counts, so it sees
 * whatever the latest successful fetch produced.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenteria.voltasvcare.QuerySRListRequest.Body;
import com.zenteria.voltasvcare.QuerySRListRequest.ListOfUPBGMobileSRListIO;
import com.zenteria.voltasvcare.QuerySRListRequest.SRListRequest;
import com.zenteria.voltasvcare.QuerySRListRequest.SiebelMessage;
import com.zenteria.voltasvcare.QuerySRListRequest.UPBGMobileSRListBC;
import com.zenteria.voltasvcare.SRListResponse.SRListResponse;
import com.zenteria.voltasvcare.SRListView.DividerItemDecoration;
import com.zenteria.voltasvcare.SRListView.SRList;
import com.zenteria.voltasvcare.SRListView.SRListAdapter;
import com.zenteria.voltasvcare.ServiceReportHistory.ServiceReportHistoryActivity;
import com.zenteria.voltasvcare.ServiceRequests.AllSr;
import com.zenteria.voltasvcare.SessionManagement.SessionManager;
import com.zenteria.voltasvcare.ServiceRequests.Open;
import com.zenteria.voltasvcare.ServiceRequests.OpenToday;
import com.zenteria.voltasvcare.ServiceRequests.Pending;
import com.zenteria.voltasvcare.ServiceRequests.TodaysAppointment;
import com.zenteria.voltasvcare.network.HttpResponseContainers;
import com.zenteria.voltasvcare.network.LoginCallBackNotifier;
import com.zenteria.voltasvcare.splashscreen.ApplicationUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home screen: the technician's SRs counted per list; a row opens that list.
 */
public class SRListMain extends AppCompatActivity implements SRListAdapter.onSRListClick {

    /**
     * Status texts of the five summary rows that setData builds; onClick switches on the same
     * constants, so any text other than the first four falls to the ALL case.
     */
    static final String TODAY = "TODAY'S APPOINTMENT", OPEN_TODAY = "OPEN TODAY", OPEN = "OPEN", PENDING = "PENDING", ALL = "ALL";

    SharedPreferences apiFetch;
    ProgressDialog progressDialog;
    List<SRList> statusList = new ArrayList<>();
    SRListAdapter srListAdapter;
    /**
     * Filled by setData and sent whole to every list screen; one SR can sit in several lists at
     * once, e.g. an Open SR opened and booked today is in allsr, open, opentoday and today.
     */
    ArrayList<SRList> allsr = new ArrayList<>(), open = new ArrayList<>(), pending = new ArrayList<>(), opentoday = new ArrayList<>(), today = new ArrayList<>();
    /**
     * Holds the five counts setData last computed; onClick passes them on as strings.
     */
    Counter counter = new Counter();

    /**
     * The device's date and time, 24-hour, as "MM/dd/yyyy HH:mm:ss".
     */
    public String getDateTwentyFour() {
        // Uses the device clock, time zone and default locale; setData keeps only the part before
        // the space as today's date.
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srlist_main);
        // Mode 0 is MODE_PRIVATE; fetchSRList reads techId from this preference file.
        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);

        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        // Not cancelable, so the spinner stays up until one of the fetch callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView name = (TextView) findViewById(R.id.name);
        name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-BoldCn.otf"));
        String technicianName = getIntent().getStringExtra("name");
        // Falls back to the name stored by SessionManager when the launching intent has no "name"
        // extra.
        if (technicianName == null) {
            technicianName = new SessionManager(this).getUserDetails().get(SessionManager.KEY_NAME);
        }
        name.setText("Welcome " + technicianName);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter keeps this list object, so setData must refill it in place rather than
        // assign a new list.
        srListAdapter = new SRListAdapter(statusList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(srListAdapter);

        findViewById(R.id.warrantyCheck).setOnClickListener(v -> startActivity(new Intent(this, WarrantyCheckActivity.class)));
        findViewById(R.id.inventory).setOnClickListener(v -> startActivity(new Intent(this, part_inventory_activity.class)));
        findViewById(R.id.reportHistory).setOnClickListener(v -> startActivity(new Intent(this, ServiceReportHistoryActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume, not only in onCreate, refreshes the counts after returning
        // from a list screen.
        fetchSRList();
    }

    void fetchSRList() {
        progressDialog.show();
        // techId defaults to an empty string when none is stored, and the request is still sent.
        final SRListRequest request = new SRListRequest(new Body(new SiebelMessage("Integration Object", "UPBGMobileSRListIO", "Siebel Hierarchical",
                new ListOfUPBGMobileSRListIO(new UPBGMobileSRListBC(apiFetch.getString("techId", ""))))));
        final ServerConnection serverConnection = new ServerConnection();
        // The network call runs off the main thread; both callbacks post back with runOnUiThread
        // because they touch the dialog, toasts and adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                serverConnection.getServerConnection("https://api.service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/QuerySRList", new Gson().toJson(request), true, new LoginCallBackNotifier() {
                    @Override
                    public void onSuccess(final String response, HttpResponseContainers.HttpResponseEnum type) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                try {
                                    // Any exception while parsing or inside setData, such as a
                                    // missing SiebelMessage, ends in the catch below with the
                                    // no-requests toast.
                                    SRListResponse srListResponse = new Gson().fromJson(response, SRListResponse.class);
                                    setData(srListResponse.getSiebelMessage().getuPBGMobileSRListBC());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "No service requests found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error, HttpResponseContainers.HttpResponseEnum type) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // Connectivity is checked only after a failure, to choose between
                                // a network message and a server message.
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

    /**
     * Sorts the SRs into the lists: Open and Pending by status, open today by an Open SR's open
     * date, today's appointments by the visit appointment date.
     */
    void setData(List<com.zenteria.voltasvcare.SRListResponse.UPBGMobileSRListBC> records) {
        // Today's date as MM/dd/yyyy; record dates are compared to it as text, so they match only
        // when their first space-separated part has exactly this form.
        String todayDate = getDateTwentyFour().split(" ")[0];
        // Cleared first so that repeated fetches on each resume don't add the same SRs twice.
        allsr.clear();
        open.clear();
        pending.clear();
        opentoday.clear();
        today.clear();
        for (com.zenteria.voltasvcare.SRListResponse.UPBGMobileSRListBC record : records) {
            SRList sr = new SRList(record);
            allsr.add(sr);
            // The status match ignores case; SRs with any other status land only in allsr and,
            // when booked for today, in today.
            if ("Open".equalsIgnoreCase(record.getSRStatus())) {
                open.add(sr);
                if (record.getOpenDate() != null && record.getOpenDate().split(" ")[0].equals(todayDate)) {
                    opentoday.add(sr);
                }
            } else if ("Pending".equalsIgnoreCase(record.getSRStatus())) {
                pending.add(sr);
            }
            // Checked for every record whatever its status, so a Pending SR with a visit today
            // also counts here.
            if (record.getVisitAppointmentDate() != null && record.getVisitAppointmentDate().split(" ")[0].equals(todayDate)) {
                today.add(sr);
            }
        }
        counter.setcToday(today.size());
        counter.setcOToday(opentoday.size());
        counter.setcOpen(open.size());
        counter.setcPending(pending.size());
        counter.setCallsr(allsr.size());

        // Rebuilt in a fixed order: today, open today, open, pending, all.
        statusList.clear();
        statusList.add(new SRList(TODAY, counter.getcToday()));
        statusList.add(new SRList(OPEN_TODAY, counter.getcOToday()));
        statusList.add(new SRList(OPEN, counter.getcOpen()));
        statusList.add(new SRList(PENDING, counter.getcPending()));
        statusList.add(new SRList(ALL, counter.getCallsr()));
        srListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(SRList sr, int position) {
        Intent intent;
        // Each case opens its screen with its count as a string under its own extra key; ALL and
        // any unknown label fall to default.
        switch (sr.getsRStatus()) {
            case TODAY:
                intent = new Intent(this, TodaysAppointment.class).putExtra("today", String.valueOf(counter.getcToday()));
                break;
            case OPEN_TODAY:
                intent = new Intent(this, OpenToday.class).putExtra("open today", String.valueOf(counter.getcOToday()));
                break;
            case OPEN:
                intent = new Intent(this, Open.class).putExtra("open", String.valueOf(counter.getcOpen()));
                break;
            case PENDING:
                intent = new Intent(this, Pending.class).putExtra("pending", String.valueOf(counter.getcPending()));
                break;
            default:
                intent = new Intent(this, AllSr.class).putExtra("All", String.valueOf(counter.getCallsr()));
        }
        // Every screen receives all five lists under the same keys, whichever row was tapped;
        // SRList must be Parcelable for these calls to compile.
        intent.putParcelableArrayListExtra("Open", open);
        intent.putParcelableArrayListExtra("Pending", pending);
        intent.putParcelableArrayListExtra("AllSr", allsr);
        intent.putParcelableArrayListExtra("OpenToday", opentoday);
        intent.putParcelableArrayListExtra("Today", today);
        startActivity(intent);
    }
}
