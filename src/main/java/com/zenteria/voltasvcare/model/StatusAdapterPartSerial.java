/*
 * Shows a List of strings in a spinner using the groupid layout. Each row's txt view gets its
 * entry, the hint "Enter Serial Number" and a condensed font from assets. getDropDownView builds
 * on getView and grays position 0, and isEnabled blocks selecting that position, so the first
 * element of the list serves as the placeholder.
 */
package com.zenteria.voltasvcare.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenteria.voltasvcare.R;

import java.util.List;

public class StatusAdapterPartSerial extends ArrayAdapter<String>{
    Activity context;
    List<String> list;
    LayoutInflater inflater;
    int groupid;
    final Typeface addressFont;

    /**
     * Accepts any List rather than only an ArrayList; the same list goes to super, so both share
     * its contents.
     */
    public StatusAdapterPartSerial(Activity context, int groupid, int id, List<String> m) {

        super(context, id, m);
        list= m;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupid = groupid;
        addressFont = Typeface.createFromAsset(context.getAssets(), "fonts/UniversLTStd-LightCn.otf");
    }
    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {

        View itemView=inflater.inflate(groupid, parent, false);
        TextView textView = (TextView) itemView.findViewById(R.id.txt);
        textView.setText(list.get(position));
        // A TextView shows its hint only while its text is empty, so this hint appears only for
        // rows whose entry is an empty string.
        textView.setHint("Enter Serial Number");
        textView.setTypeface(addressFont);

        return itemView;

    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = getView(position, convertView, parent);
        TextView tv = (TextView)view.findViewById(R.id.txt);

        if(position == 0){
            // Set the hint text color gray
            tv.setTextColor(Color.GRAY);
        }
        else {
            tv.setTextColor(Color.BLACK);
        }

        return view;

    }
    @Override
    public boolean isEnabled(int position) {
        if(position == 0)
        {
            // Disable the first item from Spinner
            // First item will be use for hint
            return false;
        }
        else
        {
            return true;
        }
    }
}
