/*
 * Displays the pending service requests from the caller's intent, sorted by technician assignment
 * time with the newest first. onCreate reads five request lists from the intent and sets up a
 * ListAdapter over srList. It fills the list through prepareOpenListData, or closes when there are
 * no pending requests. flag suppresses the update on the first onResume. Each later resume
 * rebuilds the adapter from JSON kept in the "MyPref" preferences under key. Tapping a row while
 * online records its serial number in the "apiFetch" preferences and moves on to
 * SrCustomerDetails.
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

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Pending extends AppCompatActivity implements ListAdapter.onListItemClick {

    /**
     * Starts empty under the adapter built in onCreate and is appended to once by
     * prepareOpenListData.
     */
    private List<SRList> srList = new ArrayList<>();
    private ListAdapter listAdapter;
    private RecyclerView recyclerView;
    SharedPreferences.Editor editor;
    SharedPreferences shref;

    TextView address,opentext;

    /**
     * Sent to ListAdapter as this screen's identity and used as the preference key read by
     * updateData.
     */
    String key = "Pending";

    ArrayList<SRList> open,pending,allsr,opentoday,today;
    /**
     * Maps the other request lists by name for the adapter; the pending list is not included.
     */
    HashMap<String,ArrayList<SRList>> srListHashMap;


    ImageView back;
    SharedPreferences.Editor apiEditor;
    SharedPreferences apiFetch;
    /**
     * Raised in onCreate so the onResume right after creation leaves the freshly built list alone.
     */
    boolean flag=false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_open_today);

        flag=true;
        open = getIntent().getParcelableArrayListExtra("Open");
        pending = getIntent().getParcelableArrayListExtra("Pending");
        // Missing extras are null here; only pending is checked before use.
        allsr = getIntent().getParcelableArrayListExtra("AllSr");
        opentoday = getIntent().getParcelableArrayListExtra("OpenToday");
        today = getIntent().getParcelableArrayListExtra("Today");



        // These keys ("Open", "AllSR", "openToday", "todayAppointment") do not match the intent
        // extra names, so they must be read back with this spelling.
        srListHashMap = new HashMap<>();
        srListHashMap.put("Open",open);
        srListHashMap.put("AllSR",allsr);
        srListHashMap.put("openToday",opentoday);
        srListHashMap.put("todayAppointment",today);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_today);

        listAdapter = new ListAdapter(srList,this,getApplicationContext(),key,srListHashMap);
        address=(TextView)findViewById(R.id.address);


        opentext = (TextView)findViewById(R.id.srname);
        opentext.setText("PENDING");

        // A missing count extra is shown as the text "null" through String.valueOf.
        String pendings = getIntent().getStringExtra("pending");
        TextView pendingcount = (TextView)findViewById(R.id.count);
        pendingcount.setText(String.valueOf(pendings));

        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/UniversLTStd-UltraCn.otf");
        opentext.setTypeface(type);


        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);


        // With no pending requests the screen closes, leaving shref unset.
        if (pending != null && pending.size() != 0) {
            prepareOpenListData();
        } else {
            finish();
        }



        back = (ImageView)findViewById(R.id.backbutton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    /**
     * Groups pending requests by parsed assignment time, latest first, then appends those whose
     * time is empty in their original order. It also sets shref for later use by updateData.
     */
    void prepareOpenListData()
    {
        shref = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);

        // Reverse ordering makes the walk below start at the latest time, so an 08:45 assignment
        // precedes a 07:20 one on the same day.
        TreeMap<Date, ArrayList<SRList>> sortedMap =
                new TreeMap<>(Collections.<Date>reverseOrder());
        // Expects month/day/year with a 24-hour clock and seconds; on a parse failure the stack
        // trace is printed and that request is not added here.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        for(int i=0;i<pending.size();i++)
        {
            if(!pending.get(i).getTechAssignTime().equals(""))
            {
                try {
                    // Equal parsed times map to one shared list, which keeps the requests in input
                    // order.
                    if(sortedMap.containsKey(sdf.parse(pending.get(i).getTechAssignTime()))){

                        ArrayList<SRList> duplicateKey = sortedMap.get(sdf.parse(pending.get(i).getTechAssignTime()));
                        duplicateKey.add(pending.get(i));
                        //updating duplicate key-value pair.
                        sortedMap.put(sdf.parse(pending.get(i).getTechAssignTime()), duplicateKey);

                    } else {
                        ArrayList<SRList> arr = new ArrayList<>();
                        arr.add(pending.get(i));
                        sortedMap.put(sdf.parse(pending.get(i).getTechAssignTime()),arr);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        for (Map.Entry<Date, ArrayList<SRList>> entry : sortedMap.entrySet()){
            for (SRList s: entry.getValue()){
                srList.add(s);
            }
        }
        // This later pass puts every request with an empty time after all the dated ones.
        for(int i=0;i<pending.size();i++)
        {
            if(pending.get(i).getTechAssignTime().equals(""))
            {
                srList.add(pending.get(i));
            }
        }

        // Refreshes the adapter set up in onCreate over the filled srList.
        listAdapter.notifyDataSetChanged();

    }

    /**
     * Rebuilds the adapter from the JSON list saved under key, decoded with a Gson TypeToken.
     */
    void updateData() {
        Gson gson = new Gson();
        String json = shref.getString(key, "");
        Type type = new TypeToken<List<SRList>>() {
        }.getType();
        List<SRList> list = gson.fromJson(json, type);
        listAdapter = new ListAdapter(list,Pending.this,getApplicationContext(),key,srListHashMap);
        recyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onResume() {
        // The saved list is reloaded only on resumes after the first one, such as coming back from
        // the detail screen.
        if(!flag)
        {
            updateData();
        }
        else
            flag = false;
        super.onResume();
    }

    /**
     * ListAdapter's tap callback; the serial number reaches the detail screen through preferences.
     */
    @Override
    public void onClick(SRList srlistdata,String serialno) {
        // While offline, the tap ends with a toast.
        if (!AppStatus.getInstance(this.getApplicationContext()).isOnline()) {
            Toast.makeText(getApplicationContext(),"Please connect to Internet",Toast.LENGTH_SHORT).show();
        } else {
            apiFetch = getApplicationContext().getSharedPreferences("apiFetch", MODE_PRIVATE);
            apiEditor = apiFetch.edit();
            apiEditor.putString("Serialno", serialno);
            // apply updates memory immediately, so the check below sees this value; passing null
            // removes the key, which reads back as "".
            apiEditor.apply();

            // An empty stored value shows the row had no serial number, so the refresh message is
            // shown instead of the details.
            if (apiFetch.getString("Serialno","").equals("")) {
                Toast.makeText(this,"Please refresh on previous screen and proceed.",Toast.LENGTH_SHORT).show();
            } else
                startActivity(new Intent(getApplicationContext(), SrCustomerDetails.class));
        }
    }

}
