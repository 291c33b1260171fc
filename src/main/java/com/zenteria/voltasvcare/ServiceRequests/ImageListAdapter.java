/*
 * Lists count numbered entries, 1 through count, and colors the last tapped one. Each tap's
 * position is reported to the context, which must implement ImageitemClick. The selected position
 * lives in a static field, so all instances share it and each constructor resets it to 0.
 */
package com.zenteria.voltasvcare.ServiceRequests;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenteria.voltasvcare.R;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.MyViewHolder> {

    private int count = 0;
    private Context context;
    private ImageitemClick imageitemClick;
    /**
     * Static, so every instance reads and writes the same selection.
     */
    private static int clicked;

    public ImageListAdapter(int count, Context context) {
        this.count = count;
        this.context = context;
        // The cast throws ClassCastException when the context does not implement ImageitemClick.
        imageitemClick = (ImageitemClick)context;
        clicked = 0;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_list_item,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // Position 0 starts highlighted because the constructor resets clicked to 0.
        if (i == clicked){
            myViewHolder.textView.setTextColor(context.getResources().getColor(R.color.radioButtonColor));
        }else{
            myViewHolder.textView.setTextColor(context.getResources().getColor(R.color.TextColor));
        }
        // Labels are one-based: position 0 shows "1".
        myViewHolder.textView.setText(String.valueOf(i+1));
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.image_number);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clicked = getAdapterPosition();
                    imageitemClick.onItemClick(getAdapterPosition());
                    // Rebinds every row so the previous selection loses its color and the new one
                    // gains it.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface ImageitemClick{
        void onItemClick(int position);
    }
}
