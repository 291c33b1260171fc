package com.zenteria.voltasvcare.WarrantySchemeAdapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteria.voltasvcare.ActionableItems;
import com.zenteria.voltasvcare.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Expandable list of warranty schemes: one group per scheme type, and under it one row per
 * actionable item with its part and labour cover. Each child string has the form
 * "item;partFlag;labourFlag", for example "Compressor;Y;N".
 */
public class WarrantySchemeAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ActionableItems> schemes;
    private final Typeface groupFont;
    private final Typeface childFont;

    public WarrantySchemeAdapter(Context context) {
        this.context = context;
        this.schemes = new ArrayList<>();
        groupFont = Typeface.createFromAsset(context.getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        childFont = Typeface.createFromAsset(context.getAssets(), "fonts/UniversLTStd-LightCn.otf");
    }

    /**
     * Keeps the given list itself, not a copy; null (nothing stored yet) shows an empty list. The
     * view only refreshes after notifyDataSetChanged is called.
     */
    public void setData(List<ActionableItems> schemes) {
        this.schemes = schemes != null ? schemes : new ArrayList<ActionableItems>();
    }

    @Override
    public int getGroupCount() {
        return schemes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> items = schemes.get(groupPosition).getActionableItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return schemes.get(groupPosition).getSchemeType();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return schemes.get(groupPosition).getActionableItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, so they change whenever the data is replaced.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.warranty_scheme_list_group, parent, false);
        }
        TextView schemeType = (TextView) convertView.findViewById(R.id.schemeType);
        ImageView expand = (ImageView) convertView.findViewById(R.id.schemeExpand);
        Object type = getGroup(groupPosition);
        schemeType.setText(type == null ? "" : type.toString());
        schemeType.setTypeface(groupFont);
        // Both states are set because a recycled view keeps its previous icon.
        if (isExpanded) {
            expand.setImageResource(R.drawable.icon_minimisation);
        } else {
            expand.setImageResource(R.drawable.icon_expansion);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.warranty_scheme_list_item, parent, false);
        }
        String[] parts = splitItem((String) getChild(groupPosition, childPosition));
        TextView item = (TextView) convertView.findViewById(R.id.actionableItem);
        TextView part = (TextView) convertView.findViewById(R.id.partFlag);
        TextView labour = (TextView) convertView.findViewById(R.id.labourFlag);
        item.setText(parts[0]);
        part.setText("Part: " + flagText(parts[1]));
        labour.setText("Labour: " + flagText(parts[2]));
        item.setTypeface(childFont);
        part.setTypeface(childFont);
        labour.setTypeface(childFont);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Splits "item;partFlag;labourFlag" into exactly three parts. The flags are the last two
     * fields, so a ';' inside the item name stays part of the name; missing flags become "".
     */
    private static String[] splitItem(String child) {
        String[] fields = (child == null ? "" : child).split(";", -1);
        if (fields.length < 3) {
            String[] padded = Arrays.copyOf(fields, 3);
            for (int i = fields.length; i < 3; i++) {
                padded[i] = "";
            }
            return padded;
        }
        String name = TextUtils.join(";", Arrays.copyOfRange(fields, 0, fields.length - 2));
        return new String[]{name, fields[fields.length - 2], fields[fields.length - 1]};
    }

    /**
     * "Y" and "N" (any case) read as Yes and No; any other flag is shown as sent.
     */
    private static String flagText(String flag) {
        if (flag.equalsIgnoreCase("Y")) {
            return "Yes";
        } else if (flag.equalsIgnoreCase("N")) {
            return "No";
        }
        return flag;
    }
}
