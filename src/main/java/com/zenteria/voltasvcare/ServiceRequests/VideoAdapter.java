/*
 * Shows videos as numbered tiles and opens a tapped one in WebViewActivity. The caller passes the
 * videos in a map keyed by integer, plus keyList, which gives the order the keys appear in. Each
 * bound tile stores its VideoUtils as the view tag, and the click handler reads it back from
 * there. A click also records in the apiFetch preferences that content was visited and which
 * service request serial number was current.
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
import android.widget.TextView;

import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.WebViewActivity;
import com.zenteria.voltasvcare.model.VideoUtils;

import java.util.List;
import java.util.Map;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder>{
    private Context context;
    private Map<Integer,VideoUtils> map;
    List<Integer> keyList;
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;

    public VideoAdapter(Context context, Map<Integer, VideoUtils> map, List<Integer> keyList) {
        this.context = context;
        this.map = map;
        this.keyList = keyList;
        apiFetch=context.getSharedPreferences("apiFetch", Context.MODE_PRIVATE);
        // One editor is kept for the adapter's lifetime, and every tile click writes through it.
        apiEditor=apiFetch.edit();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.activity_video_item_theme2, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAdapter.MyViewHolder holder, int position) {
    // The row count comes from map.size(), so keyList needs at least that many entries. The label
    // is the key plus one, so key 0 shows "1".
    holder.itemView.setTag(map.get(keyList.get(position)));
    holder.textView.setText(String.valueOf(keyList.get(position)+1));
    }

    @Override
    public int getItemCount() {
        return map.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView textView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView=(TextView)itemView.findViewById(R.id.video_tv_theme2);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoUtils videoUtils=(VideoUtils) v.getTag();
                    String weblinks=videoUtils.getVideoLinks();
                    String videoType=videoUtils.getVideoType();
                    String symptom=videoUtils.getSymptom();

                    // currentSR copies the serial number that TodaysAppointment.onClick stored
                    // under Serialno, or "" if none is stored.
                    apiEditor.putString("contentVisited", "Y");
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
}
