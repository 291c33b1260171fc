/*
 * Feeds an ExpandableListView from a list of header strings and a map from each header string to
 * its child strings. Each header or child string packs two values separated by ';'. The part
 * before the separator goes to the first label and the part after it goes to the second, both
 * drawn in a condensed font loaded from assets. Counts and items come from the header at a
 * position and then its list in the map, so every header needs a map entry or the lookup fails
 * with a NullPointerException.
 */
package com.zenteria.voltasvcare.PMSchedulingAdapter;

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

public class PMScheduleAdapter extends BaseExpandableListAdapter {

    private Context _context;

    private List<String> _listDataHeader;
    /**
     * Keyed by the header string itself, so two equal headers share one child list.
     */
    private HashMap<String, ArrayList<String>> _listDataChild;



    /**
     * Starts with empty data, so the list shows no groups until setData supplies some.
     */
    public PMScheduleAdapter(Context _context) {
        this._context = _context;
        this._listDataHeader = new ArrayList<>();
        this._listDataChild = new HashMap<>();
    }

    public PMScheduleAdapter(Context context, List<String> listDataHeader, HashMap<String, ArrayList<String>> listChildData){
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    /**
     * Replaces both references without calling notifyDataSetChanged, so the list shows the new
     * data only after its observers are notified.
     */
    public void setData(List<String> listDataHeader, HashMap<String, ArrayList<String>> listChildData) {
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Finds the header at groupPosition, then indexes into that header's child list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
    }



    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        Object strings = getChild(groupPosition,childPosition);
        String childtext = (String) strings;
        View childview = convertView;

        // Inflates pm_list_item only when no recycled row is passed in; a reused row has both
        // labels and fonts overwritten below.
        if(childview == null){
            LayoutInflater inflater = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            childview = inflater.inflate(R.layout.pm_list_item, null);
        }

        // For example, "Filter clean;Done" splits into "Filter clean" and "Done". "Filter clean;"
        // splits into only one part, because split drops trailing empty strings, so strsplit[1]
        // throws.
        String[] strsplit = childtext.split(";");

        TextView textView = childview.findViewById(R.id.lblListItem);
        TextView textView2 = childview.findViewById(R.id.lblListItem1);

        textView.setText(strsplit[0]);

        textView2.setText(strsplit[1]);

        // The typeface is loaded from assets again on every bind.
        textView.setTypeface(Typeface.createFromAsset(childview.getContext().getAssets(), "fonts/UniversLTStd-UltraCn.otf"));
        textView2.setTypeface(Typeface.createFromAsset(childview.getContext().getAssets(), "fonts/UniversLTStd-UltraCn.otf"));

        return childview;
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
    public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

                Object strings = getGroup(groupPosition);
                String headertext = (String) strings;
                View view = convertView;

                if(view ==null){
                    LayoutInflater inflater = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.pm_list_group, null);
                }

                ImageView expansion = (ImageView) view.findViewById(R.id.expansion);

                // Resets the indicator icon on each bind, because a recycled header view may still
                // show the other state.
                if(isExpanded){
                    expansion.setImageResource(R.drawable.icon_minimisation);
                } else {
                    expansion.setImageResource(R.drawable.icon_expansion);
                }
                String[] strsplit = headertext.split(";");

                TextView textView = view.findViewById(R.id.lblListHeader);
                textView.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "fonts/UniversLTStd-UltraCn.otf"));
                textView.setText(strsplit[0]);
                TextView textView1 = view.findViewById(R.id.lblFooter);
                textView1.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "fonts/UniversLTStd-UltraCn.otf"));
                textView1.setText(strsplit[1]);

                return view;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
