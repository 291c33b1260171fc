/*
 * Binds service requests to list rows and reports each row tap with the request and its displayed
 * serial text. Each row shows the call type, serial, product category, a relative appointment
 * time, the assignment time, and VIP and severity icons. Rows whose serial number was absent from
 * the list saved under keyName when the adapter was built are tinted. Every bind writes the whole
 * list under keyName, and each srListHashMap entry under its own key, to MyPref; the next adapter
 * reads that as already seen.
 */
package com.zenteria.voltasvcare.ServiceRequests;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.SRListMain;
import com.zenteria.voltasvcare.SRListView.SRList;
import com.zenteria.voltasvcare.SrCustomerDetails;
import com.zenteria.voltasvcare.TimeFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {


    private List<SRList> srList;
    private onListItemClick onListItemClick;
    String response,json;
    Context c;
    Gson gson;
    SharedPreferences shref;
    SharedPreferences.Editor editor;
    HashMap<String,ArrayList<SRList>> srListHashMap;
    String keyName;
    SharedPreferences apiFetch;
    List<SRList> lstArrayList;
    /**
     * Serial numbers from the saved list; null when nothing was stored under keyName, in which
     * case every row stays white.
     */
    List<String> srNumOldList;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView  name,address;
        TextView area;
        TextView times;
        TextView ampm;
        TextView assignedTime;
        TextView serialNumber;
        TextView productCategory;
        Button severityBtn;
        public ImageView image1;
        ImageView vipimage;
        ImageView activeSR;
        RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
           activeSR = view.findViewById(R.id.activeSR);
            vipimage = (ImageView) view.findViewById(R.id.vip);
            name = (TextView) view.findViewById(R.id.cName);
            address = (TextView) view.findViewById(R.id.address);
            area = (TextView) view.findViewById(R.id.area);
            serialNumber = (TextView) view.findViewById(R.id.serialNumber);
            productCategory = (TextView) view.findViewById(R.id.productCategory);
            relativeLayout = view.findViewById(R.id.relativeLayoutOuter);
            assignedTime = (TextView) view.findViewById(R.id.assignedTime);

            Typeface face = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/UniversLTStd-UltraCn.otf");
            Typeface face2 = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/UniversCondensedBold.ttf");
            Typeface face3 = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/UniversLTStd-Cn.otf");
            assignedTime.setTypeface(face2);
            area.setTypeface(face);
            name.setTypeface(face3);
            severityBtn = (Button) view.findViewById(R.id.severitybtn);
            address.setTypeface(face2);
            serialNumber.setTypeface(face2);
            times = (TextView) view.findViewById(R.id.times);
            times.setTypeface(face3);
            image1 = (ImageView) view.findViewById(R.id.severityselect);
            view.setOnClickListener(this);
            ampm = (TextView) view.findViewById(R.id.ampm);
            severityBtn.setTypeface(face);
            productCategory.setTypeface(face2);

        }

        @Override
        public void onClick(View v) {
            if (onListItemClick != null) {
                // Passes the serial text bound for this row along with the request at the current
                // adapter position.
                onListItemClick.onClick(srList.get(getAdapterPosition()),serialNumber.getText().toString());
            }
        }
    }

    public interface onListItemClick {
        void onClick(SRList srList, String serialNum);
    }

    public ListAdapter(List<SRList> srList, onListItemClick onListItemClick, Context c, String keyName, HashMap<String,ArrayList<SRList>> srListHashMap) {
        this.srList = srList;
        this.onListItemClick = onListItemClick;
        this.c = c;
        this.keyName = keyName;
        this.srListHashMap = srListHashMap;
        gson = new Gson();
        shref = c.getSharedPreferences("MyPref",0);
        apiFetch = c.getSharedPreferences("apiFetch",0);
        // Read before any bind of this adapter writes, so it holds what an earlier adapter last
        // saved under keyName.
        response = shref.getString(keyName,"");
        // Serial numbers stored last time, used to highlight new requests
        lstArrayList = gson.fromJson(response, new TypeToken<List<SRList>>() {}.getType());
        if (lstArrayList != null) {
            srNumOldList = new ArrayList<>();
            for (int i = 0; i < lstArrayList.size(); i++) {
                srNumOldList.add(lstArrayList.get(i).getsRNumber());
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_open_today_row, parent, false);

        return new MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SRList sr = srList.get(position);

        String sNumber = sr.getsRNumber();
        String vipFlag = sr.getvIP();
        String area = sr.getCustomerArea();

        String callTypeSeverity = sr.getCalltype();

        // Call types longer than 13 characters are cut to 13 and get "...", e.g. "Installation
        // Request" becomes "Installation ...".
        if (callTypeSeverity.length() > 13) {
            callTypeSeverity = callTypeSeverity.substring(0, 13);
            callTypeSeverity = callTypeSeverity + "...";
        }


        holder.severityBtn.setText(callTypeSeverity);
        holder.serialNumber.setText(sNumber);
        holder.productCategory.setText(sr.getProductCategory());

        // Shows the marker only for the request whose number is stored as ActiveSrNumber in
        // apiFetch; hiding it otherwise also clears a recycled row.
        if(apiFetch.getString("ActiveSrNumber","").equals(sNumber)){
            holder.activeSR.setVisibility(View.VISIBLE);
        }else{
            holder.activeSR.setVisibility(View.INVISIBLE);
        }




        // Labeled block, so an empty appointment can break out and skip the date work while
        // binding continues below.
        b:
        {
            String ServerDateTime;
            // Uses the server date from apiFetch when stored, otherwise SRListMain's
            // getDateTwentyFour; only the text before the first space is compared.
            if (apiFetch.getString("serverDate","").equals("")){
                ServerDateTime = new SRListMain().getDateTwentyFour();
            }else{
                ServerDateTime = apiFetch.getString("serverDate","");
            }


            String[] serverDate = ServerDateTime.split(" ");

            if (sr.getVisitAppointmentDate() == null || sr.getVisitAppointmentDate().equals("")) {
                holder.times.setText("");
                holder.ampm.setVisibility(View.INVISIBLE);
                break b;
            }
            // The appointment is split at the space into date and time; t[0] is the hour and t[1]
            // the minutes.
            String s[] = sr.getVisitAppointmentDate().split(" ");
            String d = s[0];
            String t[] = s[1].split(":");
            int time;
            if (!t[0].equals("")) {
                time = Integer.valueOf(t[0]);
            } else {
                time = 0;
            }
            // 24-hour to 12-hour clock
            int conversion = 0;
            if (time > 12) {
                conversion = 12;
            } else if (time == 0) {
                conversion = -12;
            }
            // For example, hour 14 gives 2, hour 0 gives 12 and hour 12 stays 12, so "14:30" shows
            // as 2:30.
            int convertedTime = time - conversion;
            String ampm = new TimeFormatter().formatTime(t[0]);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            Date date = null;
            Date date1 = null;
            try {
                date = simpleDateFormat.parse(serverDate[0]);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                date1 = simpleDateFormat.parse(s[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // When the appointment falls on the same calendar day as the server date, the row
            // shows the clock time with TimeFormatter's am/pm in lowercase.
            if (date != null && date1 != null && date.compareTo(date1) == 0) {
                holder.times.setText(convertedTime + ":" + t[1]);
                holder.ampm.setText(ampm.toLowerCase());
                holder.ampm.setVisibility(View.VISIBLE);
            } else if (isYesterday(date1)) {
                holder.times.setText("Yesterday");
                holder.ampm.setVisibility(View.INVISIBLE);
            } else if (isTomorrow(date1)) {
                holder.times.setText("Tomorrow");
                holder.ampm.setVisibility(View.INVISIBLE);
            } else if (date1 == null) {
                holder.times.setText(d);
                holder.ampm.setVisibility(View.INVISIBLE);
            } else {
                // Date.toString starts with weekday, month abbreviation and two-digit day, so this
                // shows the month abbreviation followed by the day.
                String[] arr = String.valueOf(date1).split(" ");
                holder.times.setText(arr[1] + " " + arr[2]);
                holder.ampm.setVisibility(View.INVISIBLE);
            }

        }

        if(!sr.getTechAssignTime().equals("")){
            String time2;
            String techAssignTimeSplit[] = sr.getTechAssignTime().split(" ");
            String techAssignDate[] = techAssignTimeSplit[0].split("/");
            // Reorders an MM/dd/yyyy HH:mm:ss assignment time into day, month name, year and time;
            // the month number minus one goes to SrCustomerDetails.getMonth.
            time2 = techAssignDate[1] + " " + new SrCustomerDetails().getMonth(Integer.parseInt(techAssignDate[0]) - 1) + " " + techAssignDate[2] + " " + techAssignTimeSplit[1];
            holder.assignedTime.setText(time2);
        }else{
            holder.assignedTime.setText("N/A");
        }

        // The VIP image is set only when the flag is exactly "Y"; a recycled row loses another SR's.
        if (vipFlag.equals("Y")) {
            holder.vipimage.setImageResource(R.drawable.vip);
        } else {
            holder.vipimage.setImageDrawable(null);
        }



        String severity = sr.getSeverity();
        // Customer names over 15 characters are cut to 15 plus "...", and areas over 10 are cut to
        // 10 plus "..."; the address view still gets the full area.
        if (sr.getCustomerName().length()>15){
            String name = sr.getCustomerName();
            name = name.substring(0,15) + "...";
            holder.name.setText(name);
        }else{
            holder.name.setText(sr.getCustomerName());
        }

        if (area.length() > 10) {
            area = area.substring(0, 10);
            area = area + "...";
            holder.area.setText(area);
        } else{
            holder.area.setText(area);
        }



        holder.address.setText(sr.getCustomerArea());

        // Any severity other than exactly "Electrical Shock" or "Fire" shows the normal icon.
        switch (severity) {
            case "Normal":
                holder.image1.setImageResource(R.drawable.normal);
                break;

            case "Electrical Shock":
                holder.image1.setImageResource(R.drawable.electricshock);
                break;

            case "Fire":
                holder.image1.setImageResource(R.drawable.fire);
                break;

            default:
                holder.image1.setImageResource(R.drawable.normal);
                break;
        }

        // Light blue marks a serial number absent from the list saved when this adapter was built.
        // Once binds save the current list, a newly built adapter shows those rows white.
        if (srNumOldList != null) {
            if (srNumOldList.contains(sr.getsRNumber())) {
                holder.relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                holder.relativeLayout.setBackgroundColor(Color.parseColor("#AED6F1"));
            }
        }else{
            holder.relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Saves the full list on every bind with commit, which writes synchronously, so each row
        // bound while scrolling repeats the write.
        json = gson.toJson(srList);

        editor = shref.edit();
        editor.putString(keyName, json);
        editor.commit();

        // Saves each sublist under its map key, such as Pending or Open, reusing the same editor.
        for (Map.Entry<String, ArrayList<SRList>> entry : srListHashMap.entrySet()) {
            String entryJson = gson.toJson(entry.getValue());
            editor.putString(entry.getKey(), entryJson);
            editor.commit();
        }
    }

    @Override
    public int getItemCount() {

        return srList.size();
    }

    /**
     * True when date falls on the device's yesterday, compared by year, month and day. A null date
     * leaves cdate at the current time, which never matches now minus a day, so null gives false.
     */
    public static boolean isYesterday(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        if (date != null) {
            cdate.setTime(date);


        }
        now.add(Calendar.DATE, -1);

        return true && now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == cdate.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == cdate.get(Calendar.DATE);
    }

    /**
     * Same test as isYesterday but against the device's tomorrow; a null date likewise gives
     * false.
     */
    public static boolean isTomorrow(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        if (date != null) {
            cdate.setTime(date);


        }
        now.add(Calendar.DATE, +1);

        return true && now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == cdate.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == cdate.get(Calendar.DATE);
    }
}
