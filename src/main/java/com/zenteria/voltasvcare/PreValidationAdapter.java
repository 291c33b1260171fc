/*
 * Adapts a list of strings to RecyclerView rows, one inflated custom_prevalidation row per string,
 * with its text placed in that row's dopMore view. The list is kept by reference, so the row count
 * and contents follow whatever the caller's list holds when the RecyclerView next binds.
 */
package com.zenteria.voltasvcare;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class PreValidationAdapter extends RecyclerView.Adapter<PreValidationAdapter.MyViewHolder> {
    List<String> preValidationList;
    Activity context;
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_prevalidation, parent, false);

        return new MyViewHolder(view);
    }

    public PreValidationAdapter(Activity context, List<String> preValidationList) {
        this.context = context;
        this.preValidationList = preValidationList;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so each index maps directly to one string.
        holder.dopMore.setText(preValidationList.get(position));
    }

    @Override
    public int getItemCount() {
        return preValidationList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView dopMore;

        /**
         * Looks the TextView up once per row so rebinding on scroll only sets text.
         */
        public MyViewHolder(View view) {
            super(view);
            dopMore = (TextView) view.findViewById(R.id.dopMore);
        }

    }
}
