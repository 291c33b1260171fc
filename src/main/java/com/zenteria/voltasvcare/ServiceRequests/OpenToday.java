/*
 * Lists the service requests that are open today, ordered by technician assignment time with the
 * newest first. onCreate collects five request lists from the intent, builds a ListAdapter over
 * srList and fills it through prepareOpenListData. If the open-today list is missing or empty, it
 * finishes instead. flag makes the first onResume a no-op. Later resumes swap in a list decoded
 * from the "MyPref" preferences under key. A tap while online saves the serial number to the
 * "apiFetch" preferences and starts SrCustomerDetails.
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

import java.io.Serializable;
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

public class OpenToday extends AppCompatActivity implements Serializable,ListAdapter.onListItemClick {

    /**
     * Filled once by prepareOpenListData; the adapter from onCreate is built over it while it is
     * still empty.
     */
    private ArrayList<SRList> srList = new ArrayList<>();
    private ListAdapter listAdapter;
    private RecyclerView recyclerView;
    SharedPreferences.Editor editor;
    SharedPreferences shref;

    TextView address,opentext;

    /**
     * Passed to ListAdapter and reused as the preference key for the list reloaded in updateData.
     */
    String key = "openToday";

    ArrayList<SRList> open,pending,allsr,opentoday,today;
    /**
     * Holds the sibling request lists for the adapter by name; the open-today list itself is left
     * out.
     */
    HashMap<String,ArrayList<SRList>> srListHashMap;


    ImageView back;

    SharedPreferences.Editor apiEditor;

    /**
     * Raised in onCreate so the onResume that directly follows keeps the list built from the
     * intent.
     */
    boolean flag=false;
    SharedPreferences apiFetch;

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
        allsr = getIntent().getParcelableArrayListExtra("AllSr");
        // Extras the caller did not supply come back null; only opentoday is checked before it is
        // used.
        opentoday = getIntent().getParcelableArrayListExtra("OpenToday");
        today = getIntent().getParcelableArrayListExtra("Today");



        // These keys ("AllSR", "Open", "todayAppointment") are spelled differently from the intent
        // extras and must be used as written.
        srListHashMap = new HashMap<>();
        srListHashMap.put("Pending",pending);
        srListHashMap.put("AllSR",allsr);
        srListHashMap.put("Open",open);
        srListHashMap.put("todayAppointment",today);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_today);

        listAdapter = new ListAdapter(srList,this,getApplicationContext(),key,srListHashMap);
        address=(TextView)findViewById(R.id.address);


        opentext = (TextView)findViewById(R.id.srname);
        opentext.setText("OPEN TODAY");
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/UniversLTStd-UltraCn.otf");
        opentext.setTypeface(type);


        // The count comes as a string under its own extra name; String.valueOf shows "null" when
        // it is absent.
        String opentodaycount = getIntent().getStringExtra("open today");
        TextView todayopen = (TextView)findViewById(R.id.count);
        todayopen.setTypeface(type);
        todayopen.setText(String.valueOf(opentodaycount));


        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);


        // An absent or empty open-today list closes the screen, and shref is then never set.
        if (opentoday != null && opentoday.size() != 0) {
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
     * Puts requests that have an assignment time first, from latest to earliest, and then those
     * with an empty time in input order. It also sets shref, which updateData depends on.
     */
    void prepareOpenListData()
    {
        shref = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);

        // Iterating this reverse-ordered map yields the latest time first; a 14:00 assignment is
        // listed ahead of an 11:15 one on the same day.
        TreeMap<Date, ArrayList<SRList>> sortedMap =
                new TreeMap<>(Collections.<Date>reverseOrder());
        // The pattern is month/day/year with a 24-hour clock and seconds; a time that will not
        // parse is logged below and its request is not added by this loop.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        for(int i=0;i<opentoday.size();i++)
        {
            if(!opentoday.get(i).getTechAssignTime().equals(""))
            {
                try {
                    // Requests with the same parsed time are kept in one shared bucket, in the
                    // order they arrived.
                    if(sortedMap.containsKey(sdf.parse(opentoday.get(i).getTechAssignTime()))){

                        ArrayList<SRList> duplicateKey = sortedMap.get(sdf.parse(opentoday.get(i).getTechAssignTime()));
                        duplicateKey.add(opentoday.get(i));
                        //updating duplicate key-value pair.
                        sortedMap.put(sdf.parse(opentoday.get(i).getTechAssignTime()), duplicateKey);

                    } else {
                        ArrayList<SRList> arr = new ArrayList<>();
                        arr.add(opentoday.get(i));
                        sortedMap.put(sdf.parse(opentoday.get(i).getTechAssignTime()),arr);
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

        // Undated requests are added only after all the dated buckets, so they always sit at the
        // bottom.
        for(int i=0;i<opentoday.size();i++)
        {
            if(opentoday.get(i).getTechAssignTime().equals(""))
            {
                srList.add(opentoday.get(i));
            }
        }

        // Tells the adapter from onCreate to redraw the now-filled srList.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Decodes the JSON stored under key into a List<SRList> with Gson and installs a new adapter
     * over it.
     */
    void updateData() {
        Gson gson = new Gson();
        String json = shref.getString(key, "");
        Type type = new TypeToken<List<SRList>>() {
        }.getType();
        List<SRList> list = gson.fromJson(json, type);
        listAdapter = new ListAdapter(list,OpenToday.this,getApplicationContext(),key,srListHashMap);
        recyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onResume() {
        // Resumes after the first one reload the stored list; the first one only clears flag.
        if(!flag)
        {
            updateData();
        }
        else
            flag = false;
        super.onResume();
    }


    /**
     * Invoked by ListAdapter for a tapped row; only the serial number is passed on, through
     * preferences.
     */
    @Override
    public void onClick(SRList srlistdata,String serialnumber) {
        // When offline, a toast is shown and nothing is stored.
        if (!AppStatus.getInstance(this.getApplicationContext()).isOnline()) {
            Toast.makeText(getApplicationContext(),"Please connect to Internet",Toast.LENGTH_SHORT).show();
        } else {
            apiFetch = getApplicationContext().getSharedPreferences("apiFetch", MODE_PRIVATE);
            apiEditor = apiFetch.edit();
            apiEditor.putString("Serialno", serialnumber);
            // apply makes the new value visible to reads immediately; a null serial number clears
            // the key, which then reads back as "".
            apiEditor.apply();

            // An empty result means the row had no serial number, so the details screen is not
            // opened.
            if (apiFetch.getString("Serialno","").equals("")) {
                Toast.makeText(this,"Please refresh on previous screen and proceed.",Toast.LENGTH_SHORT).show();
            } else
                startActivity(new Intent(getApplicationContext(), SrCustomerDetails.class));
        }
    }

}
