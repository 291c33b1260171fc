/*
 * Shows every stored service report in an expandable list with one group per day. onCreate reads
 * the reports from ServiceReportHandler, which returns the highest row id first. It builds two
 * things and hands both to ServiceReportAdapter: an ordered list of group keys, and a map from
 * each key to that day's reports. Both the groups and the reports within them keep the order in
 * which the reports were read.
 */
package com.zenteria.voltasvcare.ServiceReportHistory;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.ServiceReportHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The service reports stored on this device, grouped by their date, newest first.
 */
public class ServiceReportHistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_report_history);
        TextView title = (TextView) findViewById(R.id.srtext);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf"));
        findViewById(R.id.backbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        List<String> dates = new ArrayList<>();
        HashMap<String, ArrayList<ServiceReport>> reportsByDate = new HashMap<>();
        for (ServiceReport report : new ServiceReportHandler(this).getServiceReports()) {
            // The adapter reads the group key as month/day/year.
            String date = report.getDate().split(" ")[0];
            // A key is appended to dates only the first time it is seen, which fixes the group
            // order.
            if (!reportsByDate.containsKey(date)) {
                dates.add(date);
                reportsByDate.put(date, new ArrayList<ServiceReport>());
            }
            reportsByDate.get(date).add(report);
        }
        ServiceReportAdapter adapter = new ServiceReportAdapter(this);
        adapter.setData(dates, reportsByDate);
        ExpandableListView list = (ExpandableListView) findViewById(R.id.lvExp);
        // Removes the platform's default expand arrow from each group row.
        list.setGroupIndicator(null);
        list.setAdapter(adapter);
        // The empty-state view is shown only when no report produced a group.
        findViewById(R.id.result).setVisibility(dates.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
