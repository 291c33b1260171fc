/*
 * Supplies an ExpandableListView with service reports grouped by date key. Each group is one
 * string from the date list, and its children are the ServiceReports stored under that key in the
 * map, shown by SR number. setData replaces both collections. Every key in the list needs a map
 * entry, or getChildrenCount and getChild throw a NullPointerException. Group headers turn the
 * month/day/year key into "day Month year". Tapping a child starts ServiceReportActivity with the
 * SR number and the group key as extras.
 */
package com.zenteria.voltasvcare.ServiceReportHistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.ServiceReportActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceReportAdapter extends BaseExpandableListAdapter {

	private List<String> date;
	private HashMap<String, ArrayList<ServiceReport>> srHistoryChild;
	Context c;

	/**
	 * Both collections start empty, so the list shows no groups until setData is called.
	 */
	public ServiceReportAdapter(Context context) {
		this.c = context;
		this.date = new ArrayList<>();
		this.srHistoryChild = new HashMap<>();
	}

	/**
	 * Only the references are stored; the caller must notify the adapter afterwards so that the
	 * list redraws.
	 */
	public void setData(List<String> date, HashMap<String, ArrayList<ServiceReport>> srHistoryChild) {
		this.date = date;
		this.srHistoryChild = srHistoryChild;
	}

	@Override
	public int getGroupCount() {
		return date.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The map is looked up by the group's date key; for example, a key whose list holds three
		// reports returns 3.
		return srHistoryChild.get(date.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return date.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns only the SR number string, not the ServiceReport, which is why the child view
		// and click handler cast the result to String.
		return srHistoryChild.get(date.get(groupPosition)).get(childPosition).getSrNum();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// IDs are plain positions and hasStableIds returns false, so they stay valid only until
		// the data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String group = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.service_report_list_group, null);
		}
		ImageView expand = (ImageView) convertView.findViewById(R.id.expand);
		if (isExpanded)
			expand.setImageResource(R.drawable.icon_minimisation);
		else
			expand.setImageResource(R.drawable.icon_expansion);
		// group key is month/day/year
		String[] date = group.split("/");
		// The first part is the month number from 1 to 12, and subtracting 1 gives a 0-based
		// index, so "3" becomes index 2, which is March. A non-numeric part throws
		// NumberFormatException, and a number outside 1 to 12 throws
		// ArrayIndexOutOfBoundsException.
		String mon = getMonth(Integer.valueOf(date[0]) - 1);

		TextView tv = (TextView) convertView.findViewById(R.id.serviceReportDate);
		// The typeface is loaded from assets on every group bind, and the path must exist in the
		// APK's assets.
		Typeface bold = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/UniversLTStd-UltraCn.otf");
		tv.setTypeface(bold);
		// Reorders the parts into day, month name and year: date[1] is the day and date[2] is the
		// year.
		tv.setText(date[1] + " " + mon + " " + date[2]);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		String child = (String) getChild(groupPosition, childPosition);

		if (convertView == null) {

			LayoutInflater infalInflater = (LayoutInflater) this.c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.service_report_list_item, null);

		}
		TextView tv = (TextView) convertView.findViewById(R.id.srNumber);
		tv.setText(child);
		// The listener is reset on every bind because convert views are recycled. Each listener
		// captures the positions of the current bind.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The SR number and group key are looked up again at click time using the captured
				// positions, so they reflect the data set at that moment.
				String child = (String) getChild(groupPosition, childPosition);
				String groupName = (String) getGroup(groupPosition);

				Intent intent = new Intent(c, ServiceReportActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a
				// non-Activity context, such as an application context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("SRNUM", child);
				intent.putExtra("DATE", groupName);
				c.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * mon is a 0-based index from 0 to 11; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public String getMonth(int mon) {
		String[] monthName = { "January", "February", "March", "April", "May", "June", "July", "August", "September",
				"October", "November", "December" };
		return String.valueOf(monthName[mon]);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
