/*
 * Shows today's service requests full screen, ordered by technician assignment time, and opens the
 * attendance screen for a tapped request. onCreate takes the request lists from the launching
 * intent and attaches an adapter over srList to the RecyclerView. When the Today list has entries,
 * it fills srList through prepareOpenListData. On each later resume, updateData replaces the
 * adapter with a list read as JSON from the MyPref preferences under todayAppointment; this relies
 * on prepareOpenListData having set shref first. Tapping a row stores the request's serial number
 * in the apiFetch preferences, where both video adapters read it back.
 */
package com.zenteria.voltasvcare.ServiceRequests;

import android.content.Context;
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
import com.zenteria.voltasvcare.modules.activities.CheckAttendance;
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

public class TodaysAppointment extends AppCompatActivity implements  ListAdapter.onListItemClick {

    TextView address;
    private List<SRList> srList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ListAdapter listAdapter;
    /**
     * Filled from intent extras; a missing extra leaves the field null. today drives this screen,
     * and the other four reach the adapter only through srListHashMap.
     */
    ArrayList<SRList> open,pending,today,allsr,opentoday;
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    TextView opentext;
    ImageView back;
    HashMap<String,ArrayList<SRList>> srListHashMap;
    SharedPreferences shref;
    SharedPreferences.Editor editor;
    /**
     * Passed to every adapter built here, and the preference key that updateData reads its JSON
     * list from.
     */
    String key="todayAppointment";
    /**
     * True from onCreate until the first onResume, so that resume keeps the list
     * prepareOpenListData just built instead of reloading it from preferences.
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
        open=getIntent().getParcelableArrayListExtra("Open");
        pending=getIntent().getParcelableArrayListExtra("Pending");
        allsr=getIntent().getParcelableArrayListExtra("AllSr");
        opentoday=getIntent().getParcelableArrayListExtra("OpenToday");
        today=getIntent().getParcelableArrayListExtra("Today");

        // The map keys are not the intent extra names ("AllSR" against "AllSr", "openToday"
        // against "OpenToday"), and the Today list is not put in the map.
        srListHashMap=new HashMap<>();
        srListHashMap.put("Pending",pending);
        srListHashMap.put("AllSR",allsr);
        srListHashMap.put("openToday",opentoday);
        srListHashMap.put("Open",open);

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_today);
        // The adapter starts over the still-empty srList; prepareOpenListData adds to this same
        // list object and then notifies the adapter.
        listAdapter= new ListAdapter(srList, TodaysAppointment.this,getApplicationContext(),key,srListHashMap);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/UniversLTStd-UltraCn.otf");

        // The count shows the "today" string extra as sent, not today.size(); if the extra is
        // missing, String.valueOf turns it into the text "null".
        String intentValue=getIntent().getStringExtra("today");
        TextView count=(TextView)findViewById(R.id.count);
        count.setText(String.valueOf(intentValue));
        address=(TextView)findViewById(R.id.address);

        opentext=(TextView)findViewById(R.id.srname);
        opentext.setText("TODAY'S APPOINTMENT");

        opentext.setTypeface(typeface);
        count.setTypeface(typeface);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(TodaysAppointment.this, LinearLayoutManager.VERTICAL));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(listAdapter);

        // finish() only asks for the activity to close, so the code below still runs and the back
        // button is still wired.
        if(today==null||today.size()==0){
            finish();
        }else{
            prepareOpenListData();
        }

        back=(ImageView)findViewById(R.id.backbutton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    void prepareOpenListData() {

        shref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The reversed comparator puts the latest assignment time first; each key holds every
        // request assigned at that exact second.
        TreeMap<Date, ArrayList<SRList>> map = new TreeMap<Date, ArrayList<SRList>>(Collections.<Date>reverseOrder());
        // HH is the 24-hour clock. A non-blank time that doesn't match this pattern throws
        // ParseException, so that request is in neither the map nor the blank-time pass below.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        for (int i = 0; i < today.size(); i++) {
            if(!today.get(i).getTechAssignTime().equals("")){
                try {
                    // Requests with equal timestamps share one list and keep their input order.
                    if(map.containsKey(sdf.parse(today.get(i).getTechAssignTime()))){
                        ArrayList arr = map.get(sdf.parse(today.get(i).getTechAssignTime()));
                        arr.add(today.get(i));
                        map.put(sdf.parse(today.get(i).getTechAssignTime()), arr);
                    }else{
                        ArrayList arr = new ArrayList();
                        arr.add(today.get(i));
                        map.put(sdf.parse(today.get(i).getTechAssignTime()), arr);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        }

        // newest assign time first, then the entries without an assign time
        for (Map.Entry me : map.entrySet()){
            ArrayList<SRList> arr = (ArrayList<SRList>) me.getValue();
            for(SRList r : arr){
                srList.add(r);
            }
        }
        // Example: A assigned at 09:00, B at 11:00 and C blank come out as B, A, C.
        for(int i =0;i<today.size();i++){
            if(today.get(i).getTechAssignTime().equals("")){
                srList.add(today.get(i));
            }
        }
        listAdapter.notifyDataSetChanged();
    }


    /**
     * Expects shref, which only prepareOpenListData sets. It builds a new adapter rather than
     * updating the old one, so srList is no longer the displayed list.
     */
    void updateData(){
        Gson gson=new Gson();
        String jsonn=shref.getString(key,"");
        Type listType = new TypeToken<List<SRList>>(){}.getType();
        List<SRList> list=gson.fromJson(jsonn,listType);
        listAdapter=new ListAdapter(list,TodaysAppointment.this,getApplicationContext(),key,srListHashMap);
        recyclerView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onResume() {
        // Skips only the resume that directly follows onCreate, then clears the flag so every
        // later resume reloads.
        if(!flag){
            updateData();
        }else {
            flag=false;
        }
        super.onResume();
    }

    @Override
    public void onClick(SRList item, String serialNo) {
        if(!AppStatus.getInstance(getApplicationContext()).isOnline()){
            Toast.makeText(getApplicationContext(), "Please connect to Internet",Toast.LENGTH_SHORT).show();

        }else{
            // The serial number is written first and then read back. An empty or null serialNo
            // reads back as "", because putting null removes the key, and that shows the refresh
            // message instead of opening CheckAttendance.
            apiFetch=getApplicationContext().getSharedPreferences("apiFetch", Context.MODE_PRIVATE);
            apiEditor=apiFetch.edit();
            apiEditor.putString("Serialno", serialNo);
            apiEditor.apply();
            if(apiFetch.getString("Serialno","").equals("")) {
                Toast.makeText(this, "Please refresh on previous screen and proceed.", Toast.LENGTH_SHORT).show();
            }else{
                startActivity(new Intent(getApplicationContext(), CheckAttendance.class).putExtra("item", item));
            }
        }
    }
}
