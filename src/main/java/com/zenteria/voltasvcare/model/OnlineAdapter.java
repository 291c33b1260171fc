/*
 * Turns an ArrayList of strings into spinner rows. On every getView call it inflates the groupid
 * layout fresh and fills its txt view with the entry, using a typeface read once from the assets
 * font file. The drop-down path calls getView and then grays position 0, and isEnabled refuses
 * that same position. Entry 0 must therefore be the hint text, and real choices start at 1.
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
import java.util.List;

public class OnlineAdapter extends ArrayAdapter<String>{
    ArrayList<String> list;
    List<String> serialList;
    LayoutInflater inflater;
    int groupid;
    final Typeface addressFont;
    public OnlineAdapter(Activity context, int groupid, int id, ArrayList<String> m) {

        super(context, id, m);
        list= m;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupid = groupid;
        addressFont = Typeface.createFromAsset(context.getAssets(), "fonts/UniversLTStd-LightCn.otf");

    }
    @Override
    public View getView(int position, final View convertView,final ViewGroup parent) {

        // convertView is ignored and a new row is inflated each time, so a row never carries state
        // from an earlier position.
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
        // With a one-entry list, the spinner holds only this disabled hint and nothing can be
        // selected.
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
