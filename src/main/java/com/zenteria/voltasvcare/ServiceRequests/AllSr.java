/*
 * Shows all service requests passed in by intent as one list: newest technician assignment first,
 * then unassigned requests at the end. onCreate reads a count and five request lists from the
 * intent, then builds a ListAdapter over the empty srList. prepareOpenListData then fills the list
 * and refreshes the adapter; with no requests the activity finishes. As rows bind, the adapter
 * saves the shown list to shared preferences under key, and every resume after the first reloads
 * that saved list through updateData. When online, tapping a row stores its serial number in the
 * apiFetch preferences and opens SrCustomerDetails.
 */
package com.zenteria.voltasvcare.ServiceRequests;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.SRListView.DividerItemDecoration;
import com.zenteria.voltasvcare.SRListView.SRList;
import com.zenteria.voltasvcare.SrCustomerDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AllSr extends AppCompatActivity implements ListAdapter.onListItemClick {

    TextView   address;
    ImageView back;
   ArrayList<SRList> open,pending,allsr,opentoday,today;
    HashMap<String,ArrayList<SRList>> srListHashMap;
    String opencount;
    TextView srcount;
    TextView srname,opentext;
    /**
     * Preference key that the adapter saves the shown list under and that updateData reads it back
     * from.
     */
    String key = "AllSR";
    private List<SRList> srList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ListAdapter listAdapter;
    SharedPreferences shref;
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    /**
     * Set in onCreate so the first onResume, which always follows onCreate, skips the reload.
     * onResume clears it, so every later resume reloads.
     */
    boolean flag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_open_today);

        flag = true;

        address = (TextView) findViewById(R.id.address);
        srname = (TextView) findViewById(R.id.srname);
        srcount = (TextView) findViewById(R.id.count);

        Typeface face = Typeface.createFromAsset(getAssets(),"fonts/UniversLTStd-UltraCn.otf");
        srname.setTypeface(face);
        srcount.setTypeface(face);

        // The total passed in by the caller is shown as text; a missing extra displays "null".
        opencount = getIntent().getStringExtra("All");
        srcount = (TextView) findViewById(R.id.count);
        srcount.setText(String.valueOf(opencount));
        opentext  = (TextView) findViewById(R.id.srname);
        opentext.setText("ALL");

        open = getIntent().getParcelableArrayListExtra("Open");
        pending = getIntent().getParcelableArrayListExtra("Pending");
         allsr = getIntent().getParcelableArrayListExtra("AllSr");
        opentoday = getIntent().getParcelableArrayListExtra("OpenToday");
        today = getIntent().getParcelableArrayListExtra("Today");

        // Only the four sublists, not allsr, go to the adapter, which saves each one under its map
        // key on every bind.
        srListHashMap = new HashMap<>();
        srListHashMap.put("Pending",pending);
        srListHashMap.put("Open",open);
        srListHashMap.put("openToday",opentoday);
        srListHashMap.put("todayAppointment",today);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_today);

        // The adapter keeps this same srList reference, so rows that prepareOpenListData adds
        // later appear once notifyDataSetChanged runs.
        listAdapter = new ListAdapter(srList, this,getApplicationContext(),key,srListHashMap);

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);

        // With no requests the activity finishes, though the rest of onCreate still runs and sets
        // up the back button.
        if (allsr != null && allsr.size()!=0){
            prepareOpenListData();
        }
        else{
            finish();
        }
        back = (ImageView) findViewById(R.id.backbutton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllSr.this.onBackPressed();
            }
        });
    }






    /**
     * Builds srList in two passes: first the assigned requests ordered by parsed assignment time,
     * latest first, then the unassigned ones in their incoming order. For example, assignments at
     * 09:00 and 11:30 on one day come out 11:30 first. Two requests with the same time to the
     * second share one map key and keep their incoming order.
     */
    void prepareOpenListData(){
        // shref is assigned only here, and updateData reads from it, so this must have run before
        // any reload.
        shref = getApplicationContext().getSharedPreferences("MyPref",0);
        // Assigned requests grouped by assignment time, newest first
        Map<Date,ArrayList<SRList>> srListMap = new TreeMap<>(Collections.reverseOrder());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        for (int i=0;i<allsr.size();i++){

            if (!allsr.get(i).getTechAssignTime().equals("")) {
                try {
                    if (srListMap.containsKey(simpleDateFormat.parse(allsr.get(i).getTechAssignTime()))){
                        ArrayList<SRList> srLists = srListMap.get(simpleDateFormat.parse(allsr.get(i).getTechAssignTime()));
                        srLists.add(allsr.get(i));
                        srListMap.put(simpleDateFormat.parse(allsr.get(i).getTechAssignTime()),srLists);
                    } else {
                        ArrayList<SRList> srLists = new ArrayList<>();
                        srLists.add(allsr.get(i));
                        srListMap.put(simpleDateFormat.parse(allsr.get(i).getTechAssignTime()),srLists);
                    }
                } catch (ParseException e) {
                    // A non-empty assignment time that fails to parse skips the request here, and
                    // the second pass skips it too, so that request is not listed.
                    e.printStackTrace();
                }

            }
        }

        for (Map.Entry<Date, ArrayList<SRList>> entry : srListMap.entrySet()) {
            for (SRList srList1 : entry.getValue()) {
                srList.add(srList1);
            }
        }


        // Unassigned requests go last
        for (int j=0;j<allsr.size();j++){
            if (allsr.get(j).getTechAssignTime().equals("")){
                srList.add(allsr.get(j));
            }
        }

        // A single refresh after both passes; the adapter's binds then save this ordering to
        // preferences.
        listAdapter.notifyDataSetChanged();

    }

    /**
     * Rebuilds the adapter from the list last saved under key. The new adapter also reads that
     * same saved list as its record of seen serial numbers, so no reloaded row is tinted as new.
     */
    void updateData(){
        Gson gson = new Gson();

        String json = shref.getString(key,"");
        List<SRList> srLists = gson.fromJson(json, new TypeToken<List<SRList>>() {}.getType());

        listAdapter = new ListAdapter(srLists, this,getApplicationContext(),key,srListHashMap);
        recyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        if (!flag){
            updateData();
        }else{
            flag = false;
        }
        super.onResume();
    }

    @Override
    public void onClick(SRList srList, String s) {
        // Offline taps only show a toast and store nothing.
        if (!AppStatus.getInstance(this.getApplicationContext()).isOnline()) {
            Toast.makeText(this.getApplicationContext(), "Please connect to Internet", Toast.LENGTH_SHORT).show();
        } else {
            apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
            apiEditor = apiFetch.edit();
            apiEditor.putString("Serialno", s);
            apiEditor.apply();
            // Reads back the value just written, which is empty only when the row's serial text
            // was empty.
            if (apiFetch.getString("Serialno", "").equals("")) {
                Toast.makeText(this, "Please refresh on previous screen and proceed.", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(getApplicationContext(), SrCustomerDetails.class));
            }
        }

    }

}
