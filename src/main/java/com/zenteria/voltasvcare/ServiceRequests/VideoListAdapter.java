/*
 * Shows videos as rows with a symptom label and an image, opens a tapped video in WebViewActivity,
 * and can narrow the rows with a text filter. Each bound row stores its VideoUtils as the view tag
 * for the click handler. The handler also records in the apiFetch preferences that content was
 * visited and which serial number was current. The filter snapshots the full list on its first run
 * and always matches against that snapshot; publishResults then swaps the shown list and redraws.
 */
package com.zenteria.voltasvcare.ServiceRequests;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.WebViewActivity;
import com.zenteria.voltasvcare.model.VideoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> implements Filterable {
    private Context context;
    private List<VideoUtils> videoUtils;
    String mDisplayedValues;
    /**
     * Null until the first filter run; after that it holds the full list the filter searches.
     */
    List<VideoUtils> mOriginalValues;
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;

    public VideoListAdapter(Context context, List<VideoUtils> videoUtils) {
        this.context = context;
        this.videoUtils = videoUtils;
        apiFetch=context.getSharedPreferences("apiFetch", Context.MODE_PRIVATE);
        apiEditor=apiFetch.edit();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.single_list_video_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The tag is how the shared click listener set in the ViewHolder knows which video the row
        // currently shows.
        holder.itemView.setTag(videoUtils.get(position));
        VideoUtils videoObj=videoUtils.get(position);
        holder.webViewtxt.setText(videoObj.getSymptom());
        holder.userImg.setImageResource(videoObj.getImageId());
    }

    @Override
    public int getItemCount() {
        return videoUtils.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView webViewtxt;
        public CircleImageView userImg;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            webViewtxt=(TextView)itemView.findViewById(R.id.webViewtxt);
            userImg=(CircleImageView) itemView.findViewById(R.id.userImg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoUtils videoUtils=(VideoUtils)v.getTag();
                    String weblinks=videoUtils.getVideoLinks();
                    String videoType=videoUtils.getVideoType();
                    String symptom=videoUtils.getSymptom();

                    apiEditor.putString("contentVisited", "Y");
                    // currentSR takes the Serialno value TodaysAppointment.onClick stored, or ""
                    // when none is stored.
                    apiEditor.putString("currentSR", apiFetch.getString("Serialno", ""));
                    apiEditor.apply();

                    Intent intent=new Intent(context,WebViewActivity.class);
                    intent.putExtra("webviewvalue",weblinks);
                    intent.putExtra("VideoType",videoType);
                    intent.putExtra("Symptom",symptom);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults oReturn = new FilterResults();
                final List<VideoUtils> results = new ArrayList<VideoUtils>();

                // The copy is taken only once, so a narrower query after a wider one still
                // searches every video. A list changed after the first filter run is not seen by
                // later filtering.
                if (mOriginalValues == null)
                    mOriginalValues = new ArrayList<VideoUtils>(videoUtils);
                // An empty query shows the snapshot object itself, restoring every row.
                if (constraint == null || constraint.length() == 0) {
                    oReturn.count = mOriginalValues.size();
                    oReturn.values = mOriginalValues;
                }else{
                    // Lower-casing both sides makes the match case-insensitive. For example,
                    // "YouTube" becomes "youtube" and matches any link containing that text in any
                    // case.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        final String data = mOriginalValues.get(i).toString();
                        final VideoUtils oStringData = mOriginalValues.get(i);
                        // Only the video link is searched, not the symptom text shown in the row.
                        if (oStringData.getVideoLinks().toLowerCase().contains(constraint.toString()))
                            results.add(oStringData);
                    }

                    oReturn.count = results.size();
                    oReturn.values = results;
                }
                return oReturn;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering. The shown list becomes the
                // filtered result, and positions from before the filter no longer apply.
                videoUtils = (List<VideoUtils>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
