/*
 * Shows a list of integers as text rows in a drop-down style adapter. Each row is inflated from
 * the layout id given to the constructor, and its R.id.txt view gets the number and a condensed
 * font. The drop-down view reuses that row with black text. The row count comes from the integer
 * list, not from the ArrayAdapter's own items.
 */
package com.zenteria.voltasvcare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ImageCountAdapter extends ArrayAdapter<ImageCountList> {
    ArrayList<Integer> list;
    LayoutInflater inflater;
    int groupid;
    final Typeface addressFont;
    public ImageCountAdapter(Activity context, int vg, int id, ArrayList<Integer> list){
        super(context,id);
        this.list=list;
        inflater=(LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE );
        addressFont = Typeface.createFromAsset(context.getAssets(), "fonts/UniversLTStd-LightCn.otf");
        groupid=vg;
    }

    @Override
    public int getCount() {
        // The size of the integer list passed in, so the adapter shows exactly one row per
        // integer.
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // A new row is inflated on every call, and convertView is not reused.
        View ch=inflater.inflate(groupid, parent,false);
        TextView txt=(TextView)ch.findViewById(R.id.txt);
        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        txt.setText(String.valueOf(list.get(position)));
        txt.setTypeface(addressFont);
        return ch;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {

        View v = getView(position, convertView, parent);
        TextView mTv = (TextView) v.findViewById(R.id.txt);
        mTv.setTextColor(Color.BLACK);

        return v;
    }
}
