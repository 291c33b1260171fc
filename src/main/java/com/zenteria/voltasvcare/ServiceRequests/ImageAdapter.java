package com.zenteria.voltasvcare.ServiceRequests;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zenteria.voltasvcare.R;

import java.util.List;

/**
 * Shows the images of one content tab, one full-width row per URL, loaded with Picasso. An empty
 * URL marks a tab without an image; its row stays empty and takes no space.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

    private Context context;
    private List<String> imageUrls;

    public ImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_adapter_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String url = imageUrls.get(position);
        // A recycled row may still have a load pending for its previous URL, which would
        // otherwise finish into this row.
        Picasso.with(context).cancelRequest(holder.imageView);
        // Picasso rejects an empty path, so a blank URL is shown as an empty, collapsed row.
        if (url == null || url.trim().isEmpty()) {
            holder.imageView.setImageDrawable(null);
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(url).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.contentImage);
        }
    }
}
