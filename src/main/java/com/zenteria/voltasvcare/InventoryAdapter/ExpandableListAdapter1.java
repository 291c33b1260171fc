/*
 * Turns a list of header strings and a map of per-header child strings into an expandable list of
 * items with their availability at each office. Each header packs a name, an availability label
 * and a price separated by ";". Each child packs an office name and a Y/N flag separated by a
 * space. The view methods split these strings on every bind. Group and child rows are inflated
 * once and then reused through convertView, so every bind resets the text, typefaces and icons it
 * owns.
 */
package com.zenteria.voltasvcare.InventoryAdapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteria.voltasvcare.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter1 extends BaseExpandableListAdapter 
{

	private Context _context;
	private List<String> _listDataHeader; 
	/**
	 * Keyed by the full header string, not by its name part, so each entry in _listDataHeader
	 * needs an exact matching key here or getChild and getChildrenCount throw a
	 * NullPointerException.
	 */
	private HashMap<String, List<String>> _listDataChild;

	public ExpandableListAdapter1(Context context, List<String> listDataHeader,HashMap<String, List<String>> listChildData)
	{
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) 
	{
		// Resolves the header at groupPosition, then uses that whole string as the key into the
		// child map.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		// Ids are plain positions; with hasStableIds returning false the list does not rely on
		// them surviving data changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) 
	{
		final String childText = (String) getChild(groupPosition, childPosition);
		// Child text is "<office> <Y|N>"
		String[] separated = childText.split(" ");
		if(convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated only when no recycled one is passed in.
			convertView = infalInflater.inflate(R.layout.list_item1, null);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
		// For a child "Pune Y" this shows "Pune Office Availability".
		txtListChild.setText(separated[0]+ " "+"Office Availability");
		Typeface custom_font = Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/UniversLTStd-UltraCn.otf");
		txtListChild.setTypeface(custom_font);


				ImageView img = (ImageView) convertView.findViewById(R.id.avail);
				// Only "Y" or "N" set the icon; any other token leaves the image a recycled row
				// last showed, and a child without a space has no second token, so the index
				// lookup throws.
				if ((separated[1]).equals("Y")) {
					img.setImageResource(R.drawable.checkmark1);
				}
				if ((separated[1]).equals("N")) {
					img.setImageResource(R.drawable.delete);
				}



		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition){

		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) 
	{
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() 
	{
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) 
	{ 

		String headerTitle = (String) getGroup(groupPosition);

		if(convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group1, null);
		}


		ImageView img = (ImageView) convertView.findViewById(R.id.expansion);

		if(isExpanded){
			// The expand icon follows isExpanded on every bind because recycled group rows carry
			// the previous state.
			img.setImageResource(R.drawable.icon_minimisation);
		}else{
			img.setImageResource(R.drawable.icon_expansion);
		}

		Typeface custom_font = Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/UniversLTStd-UltraCn.otf");
		String line = headerTitle;
		// Header text is "<name>;<availability>;<price>"
		String[] separated = line.split(";");
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(custom_font);
		// Names over 18 characters are cut: a 25-character name shows its first 18 characters plus
		// "...", 21 characters in all.
		if(separated[0].length()>18)
		{
			String truncated = separated[0].substring(0, 18)+"..." ;
			lblListHeader.setText(truncated);		
		}
		else
		{
			lblListHeader.setText(separated[0]);
		}
		TextView avl = (TextView) convertView.findViewById(R.id.lblFooter);

		avl.setTypeface(null, Typeface.BOLD);
		// The header needs at least three ";" fields or the index lookups throw; the availability
		// label is shown verbatim.
		avl.setText(separated[1]);

		TextView lblPrice = (TextView) convertView.findViewById(R.id.lblPrice);
		Typeface custom_font1 = Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/UniversCondensedBold.ttf");
		lblPrice.setTypeface(custom_font1);
		// Prefixes the price field with the Indian rupee sign, so "450" shows as "₹450".
		lblPrice.setText("\u20B9"+separated[2]);
		ImageView cube =(ImageView) convertView.findViewById(R.id.cube);

		// Only the exact text "In Stock" gets the green icon; every other label, in any letter
		// case, gets gray.
		if((separated[1]).equals("In Stock")){
			cube.setImageResource(R.drawable.icon_part_green);
		}
		else
		{
			cube.setImageResource(R.drawable.icon_part_gray);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() 
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		return true;
	}

}
