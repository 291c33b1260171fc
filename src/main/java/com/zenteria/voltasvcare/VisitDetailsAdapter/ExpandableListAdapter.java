/*
 * Feeds an ExpandableListView with visit entries: each group is a header string, and its children
 * are strings looked up in a map keyed by that header. setData swaps both collections, and the
 * view then asks for counts and row views by position. Group headers are split on slashes into a
 * numbered date label with an optional resolved icon. Child strings are split into a status and a
 * remark, shown in two text views.
 */
package com.zenteria.voltasvcare.VisitDetailsAdapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteria.voltasvcare.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Simple BaseExpandableListAdapter to populate an ExpandableListView from lists of strings.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader;
    /**
     * Maps each header to its child rows; every header in _listDataHeader needs an entry here, or
     * the lookups in getChild and getChildrenCount throw NullPointerException.
     */
    private HashMap<String, ArrayList<String>> _listDataChild;

    /**
     * Starts with empty collections, so the list shows no groups until setData is called.
     */
    public ExpandableListAdapter(Context context) {
        this._context = context;
        this._listDataHeader = new ArrayList<String>();
        _listDataChild = new HashMap<String, ArrayList<String>>();
    }

    /**
     * Keeps the given collections by reference and does not call notifyDataSetChanged itself.
     */
    public void setData(List<String> listdataheader, HashMap<String, ArrayList<String>> listdatachild) {
        _listDataHeader = listdataheader;
        _listDataChild = listdatachild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);
        // Inflates list_item only when no recycled row is offered; otherwise the old view is
        // reused and its texts are overwritten.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        // Child text has the form "status:remark: ". The closing ": " is dropped, so a remark may
        // hold colons of its own.
        String []parts = childText.replaceFirst(":\\s*$", "").split(":", 2);
        TextView lblStatus = (TextView) convertView.findViewById(R.id.lblListItem);
        TextView lblRemark = (TextView)convertView.findViewById(R.id.lblListItem1);
        lblStatus.setText(parts[0]);
        // parts[1] needs at least one colon. "Open:ok:x: " shows "ok:x", and "Open" alone throws
        // ArrayIndexOutOfBoundsException.
        lblRemark.setText(parts[1]);

        Typeface CF = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        lblStatus.setTypeface(CF);
        lblRemark.setTypeface(CF);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        ImageView imageview = (ImageView) convertView.findViewById(R.id.expand);
        ImageView resolved = (ImageView) convertView.findViewById(R.id.resolved);
        if (isExpanded) {
            imageview.setImageResource(R.drawable.icon_minimisation);
        } else {
            imageview.setImageResource(R.drawable.icon_expansion);
        }

        // Header has the form "index/month/day/year[/resolvedFlag]"
        String datePart[] = headerTitle.split("/");
        // Clears the icon first, because a recycled row may still show the previous group's
        // resolved mark.
        resolved.setImageDrawable(null);
        // Only a fifth part equal to "Y" shows the resolved icon; four parts or any other flag
        // leave it empty.
        if(datePart.length==5){
            String sr = datePart[4];
            if(sr.equals("Y")){
                resolved.setImageResource(R.drawable.flsicon);
            }
        }        
        // The month defaults to 1 (January) when there is no second part; Integer.valueOf throws
        // NumberFormatException on a non-numeric month.
        int month = 1;
        if(datePart.length>=2){
            month = Integer.valueOf(datePart[1]);
        }
        // Months are one-based in the header, so "11" becomes index 10 and shows "November".
        String monthvalue  = getMonth(month-1);
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/UniversLTStd-UltraCn.otf"));
        // Needs at least four parts. For the parts "2", "11", "5" and "yyyy", the label reads "2.
        // 5 November yyyy".
        lblListHeader.setText(datePart[0]+". "+datePart[2]+" "+monthvalue+" "+datePart[3]);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**Returns the month name for a zero-based month index.
     * @param month zero-based month index
     * @return the month name
     */
    public String getMonth(int month){
       // The index must be 0 to 11; any other value throws ArrayIndexOutOfBoundsException.
       String days[] = {"January","February","March","April","May","June","July","August","September","October","November","December"};
       String day = days[month];
       return day;
    }
}
