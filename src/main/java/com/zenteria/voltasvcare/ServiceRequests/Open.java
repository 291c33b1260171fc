/*
 * Shows the open service requests passed in the caller's intent as a list, with the newest
 * technician assignment first. onCreate reads five request lists from the intent and wires a
 * ListAdapter over srList. It then either fills srList through prepareOpenListData or finishes
 * when the open list is missing or empty. The first onResume after onCreate is skipped through
 * flag. Later resumes rebuild the adapter from JSON stored in the "MyPref" preferences under key,
 * which relies on shref having been set by prepareOpenListData. Tapping an item while online
 * stores its serial number in the "apiFetch" preferences and opens SrCustomerDetails.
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

public class Open extends AppCompatActivity implements ListAdapter.onListItemClick {

    /**
     * Backing list for the adapter built in onCreate; it starts empty and prepareOpenListData
     * appends to it once.
     */
    private List<SRList> srList = new ArrayList<>();
    private ListAdapter listAdapter;
    private RecyclerView recyclerView;
    SharedPreferences.Editor editor;
    SharedPreferences shref;

    TextView address,opentext,srname,srcount;

    /**
     * Identifies this screen to ListAdapter and is also the preference key that updateData reads
     * the saved list from.
     */
    String key = "Open";

    ArrayList<SRList> open,pending,allsr,opentoday,today;
    String opencount;
    /**
     * Holds the other request lists by name for the adapter; this screen's own open list is not
     * put in it.
     */
    HashMap<String,ArrayList<SRList>> srListHashMap;


    ImageView back;
    SharedPreferences.Editor apiEditor;

    /**
     * Set in onCreate so that the onResume which follows it does not replace the list just built
     * from the intent.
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
        address=(TextView)findViewById(R.id.address);
        srname=(TextView)findViewById(R.id.srname);
        srcount=(TextView)findViewById(R.id.count);
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/UniversLTStd-UltraCn.otf");
        srname.setTypeface(type);
        srcount.setTypeface(type);

        opencount = getIntent().getStringExtra("open");
        TextView opencountView = (TextView)findViewById(R.id.count);
        opencountView.setText(String.valueOf(opencount));

        opentext = (TextView)findViewById(R.id.srname);
        opentext.setText("OPEN");

        // Any of these extras is null if the caller did not add it; only open is checked before
        // use.
        open = getIntent().getParcelableArrayListExtra("Open");
        pending = getIntent().getParcelableArrayListExtra("Pending");
        allsr = getIntent().getParcelableArrayListExtra("AllSr");
        opentoday = getIntent().getParcelableArrayListExtra("OpenToday");
        today = getIntent().getParcelableArrayListExtra("Today");


        // The map keys ("AllSR", "openToday", "todayAppointment") differ from the intent extra
        // names, so readers of the map must use these spellings.
        srListHashMap = new HashMap<>();
        srListHashMap.put("Pending",pending);
        srListHashMap.put("AllSR",allsr);
        srListHashMap.put("openToday",opentoday);
        srListHashMap.put("todayAppointment",today);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_today);

        listAdapter = new ListAdapter(srList,this,getApplicationContext(),key,srListHashMap);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);


        // With no open requests there is nothing to show, so the screen closes and shref stays
        // null.
        if (open != null && open.size() != 0) {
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
     * Orders the open requests for display. Those with a technician assignment time are grouped by
     * that time, newest first. Those without one follow in their original order. It also opens the
     * "MyPref" preferences that updateData later reads.
     */
    void prepareOpenListData()
    {
        shref = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);

        // The reversed comparator makes iteration run from latest to earliest, so requests
        // assigned at 10:00 and at 09:30 on the same day come out 10:00 first.
        TreeMap<Date, ArrayList<SRList>> sortedMap =
                new TreeMap<>(Collections.<Date>reverseOrder());
        // Times must be month/day/year with a 24-hour clock and seconds; when a time fails to
        // parse, the catch below logs it and this loop adds nothing for that request.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        for(int i=0;i<open.size();i++)
        {
            if(!open.get(i).getTechAssignTime().equals(""))
            {
                try {
                    // A TreeMap key holds one value, so requests with identical parsed times share
                    // one bucket and keep their input order.
                    if(sortedMap.containsKey(sdf.parse(open.get(i).getTechAssignTime()))){

                        ArrayList<SRList> duplicateKey = sortedMap.get(sdf.parse(open.get(i).getTechAssignTime()));
                        duplicateKey.add(open.get(i));
                        //updating duplicate key-value pair.
                        sortedMap.put(sdf.parse(open.get(i).getTechAssignTime()), duplicateKey);

                    } else {
                        ArrayList<SRList> arr = new ArrayList<>();
                        arr.add(open.get(i));
                        sortedMap.put(sdf.parse(open.get(i).getTechAssignTime()),arr);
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

        // This second pass places requests with an empty assignment time after every dated one.
        for(int i=0;i<open.size();i++)
        {
            if(open.get(i).getTechAssignTime().equals(""))
            {
                srList.add(open.get(i));
            }
        }

        // Redraws the adapter built in onCreate now that srList has been filled.
        listAdapter.notifyDataSetChanged();
    }
    /**
     * Replaces the list with the JSON saved under key, deserialized through a Gson TypeToken for
     * List<SRList>, and attaches a new adapter.
     */
    void updateData() {

        Gson gson = new Gson();
        String json = shref.getString(key, "");
        Type type = new TypeToken<List<SRList>>() {
        }.getType();
        List<SRList> list = gson.fromJson(json, type);
        listAdapter = new ListAdapter(list,Open.this,getApplicationContext(),key,srListHashMap);
        recyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();

    }
    @Override
    protected void onResume() {
        // Only resumes after the first one, such as returning from the detail screen, reload the
        // saved list.
        if(!flag)
        {
            updateData();
        }
        else
            flag = false;
        super.onResume();
    }

    /**
     * ListAdapter calls this when a request is tapped; the serial number is the one value handed
     * on to the detail screen.
     */
    @Override
    public void onClick(SRList srlistdata,String serialno) {
        // An offline tap only shows a toast and leaves the preferences unchanged.
        if (!AppStatus.getInstance(this.getApplicationContext()).isOnline()) {
            Toast.makeText(getApplicationContext(),"Please connect to Internet",Toast.LENGTH_SHORT).show();
        } else {
            apiFetch = getApplicationContext().getSharedPreferences("apiFetch", MODE_PRIVATE);
            apiEditor = apiFetch.edit();
            apiEditor.putString("Serialno", serialno);
            // apply updates the in-memory preferences at once, so the read below already sees this
            // value; a null serial number removes the key and reads back as "".
            apiEditor.apply();

            // An empty stored serial number means the tapped row had none, so the user is asked to
            // refresh instead of the details being opened.
            if (apiFetch.getString("Serialno","").equals("")) {
                Toast.makeText(this,"Please refresh on previous screen and proceed.",Toast.LENGTH_SHORT).show();
            } else
                startActivity(new Intent(getApplicationContext(), SrCustomerDetails.class));
        }
    }

}
