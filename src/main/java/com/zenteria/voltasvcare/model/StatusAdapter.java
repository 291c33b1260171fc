/*
 * Adapts a list of ItemData for a spinner, showing each item's getText result in the txt view of
 * the groupid layout with a condensed asset font. Drop-down rows come from getView and are then
 * colored. Position 0, which isEnabled refuses, is gray as a hint, and every other position is
 * black and selectable.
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

public class StatusAdapter extends ArrayAdapter<ItemData>{
    ArrayList<ItemData> list;
    List<String> serialList;
    LayoutInflater inflater;
    int groupid;
    final Typeface addressFont;
    /**
     * The typeface is read from assets once here and shared by every row the adapter inflates; if
     * the font file is missing, construction fails.
     */
    public StatusAdapter(Activity context, int groupid, int id, ArrayList<ItemData> m) {

        super(context, id, m);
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
        // Each ItemData contributes only its getText value to the row; nothing else from the item
        // is shown.
        textView.setText(list.get(position).getText());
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
