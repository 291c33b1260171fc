package com.zenteria.voltasvcare.modules.utils;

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

/**
 * Spinner adapter over plain strings. Item 0 is the hint: it is shown grey and cannot be picked.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {
    private final ArrayList<String> list;
    private final LayoutInflater inflater;
    private final int layout;
    private final int textViewId;
    private final Typeface font;

    /**
     * layout is the row layout and textViewId the TextView in it that shows the item.
     */
    public SpinnerAdapter(Activity context, int layout, int textViewId, ArrayList<String> list) {
        super(context, layout, textViewId, list);
        this.list = list;
        this.layout = layout;
        this.textViewId = textViewId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Same font as the app's other spinners.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/UniversLTStd-LightCn.otf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        TextView textView = itemView.findViewById(textViewId);
        textView.setText(list.get(position));
        textView.setTypeface(font);
        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = getView(position, convertView, parent);
        TextView textView = view.findViewById(textViewId);
        textView.setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }
}
