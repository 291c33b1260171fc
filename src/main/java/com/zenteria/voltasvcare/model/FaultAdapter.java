/*
 * Supplies a spinner with rows built from a list of strings. getView inflates the layout given as
 * groupid, puts the string for the position into its txt view and sets a condensed font loaded
 * from assets. getDropDownView calls getView and then colors the row, and isEnabled works with it:
 * position 0 is a gray hint that cannot be selected, and every later row is black and enabled.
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

import java.util.ArrayList;

public class FaultAdapter extends ArrayAdapter<String>{
    ArrayList<String> list;
    LayoutInflater inflater;
    int groupid;
    final Typeface addressFont;


    public FaultAdapter(Activity context, int groupid, int id,ArrayList<String> m) {

        super(context, id, m);
        // list and the base adapter share one ArrayList, so changes made through either one are
        // seen by getView.
        list= m;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupid = groupid;
        addressFont = Typeface.createFromAsset(context.getAssets(), "fonts/UniversLTStd-LightCn.otf");

    }
    @Override
    public View getView(int position, final View convertView,final ViewGroup parent) {

        View itemView=inflater.inflate(groupid, parent, false);
        TextView textView = (TextView) itemView.findViewById(R.id.txt);
        textView.setText(list.get(position));
        textView.setTypeface(addressFont);
        return itemView;


    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = getView(position, convertView, parent);
        TextView tv = (TextView)view.findViewById(R.id.txt);

        // The gray is set after getView returns, so the hint color shows only in the open
        // drop-down and not in the closed spinner.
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
