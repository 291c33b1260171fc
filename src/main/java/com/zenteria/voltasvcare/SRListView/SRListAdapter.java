/*
 * Shows a list of SRList summary rows, each as a status and a count, and passes row taps to an
 * onSRListClick callback along with the tapped item and its adapter position. The adapter keeps a
 * reference to the caller's list rather than a copy. Changes to that list therefore appear only
 * after the caller notifies the adapter.
 */
package com.zenteria.voltasvcare.SRListView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenteria.voltasvcare.R;

import java.util.List;

public class SRListAdapter extends RecyclerView.Adapter<SRListAdapter.MyViewHolder> {

	public interface onSRListClick {
		void onClick(SRList sr, int position);
	}

	private List<SRList> srList;

	private onSRListClick onSRListClick;

	public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView status, count;

		public MyViewHolder(View view) {
			super(view);
			status = (TextView) view.findViewById(R.id.status);
			count = (TextView) view.findViewById(R.id.count);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (onSRListClick != null) {
				int position = getAdapterPosition();
				// NO_POSITION means the row's item was removed or a layout is pending, so the tap
				// is ignored rather than indexing the list.
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				onSRListClick.onClick(srList.get(position), position);
			}
		}
	}

	public SRListAdapter(List<SRList> srList, onSRListClick onSRListClick) {
		this.srList = srList;
		this.onSRListClick = onSRListClick;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sr_list_row, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		SRList item = srList.get(position);
		holder.status.setText(item.getsRStatus());
		// The int is converted with String.valueOf because setText(int) would treat it as a string
		// resource ID.
		holder.count.setText(String.valueOf(item.getCount()));
	}

	@Override
	public int getItemCount() {
		return srList.size();
	}
}
