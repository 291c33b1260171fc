/*
 * Shows the prevalidation results for the active service request, reading everything from the
 * "apiFetch" shared preferences. onCreate binds the views, puts the stored ActiveSrNumber in the
 * header and wires both back controls to SrCustomerDetails. It then picks one of two displays. If
 * "keyprevalidations" holds text, a vertical RecyclerView shows the JSON string list stored under
 * "keysummary" through PreValidationAdapter. Otherwise the single dopMore text shows the stored
 * "checksrerrormessage". ResetData.reset blanks both of those keys, so after a reset this screen
 * takes the message branch.
 */
package com.zenteria.voltasvcare;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PreValidationActivity extends AppCompatActivity {
    LinearLayout[] mLinearLayout;
    Button backValidationClick;
    TextView[] mTextView;
    LinearLayout dopMorelayout;
    TextView dopMore;
    /**
     * Rows for the RecyclerView; the empty list made in onCreate is replaced by whatever Gson
     * parses from "keysummary".
     */
    List<String> summaryList;
    String strSummaryText = "";
    /**
     * Same preferences file that ResetData clears; the editor taken from it is never committed in
     * this class.
     */
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;

    RecyclerView recycler_view_prevalidation;
    RecyclerView.Adapter arrayAdapterList;

    ImageView backButtonUpdate;
    LinearLayout srlists;
    TextView sr, srfont, additionalDetails;
    Typeface submitfont, namefont;
    String srnum, strPreValidation;
    Gson gson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prevalidation);
        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
        apiEditor = apiFetch.edit();


        backValidationClick = (Button) findViewById(R.id.backValidationClick);

        dopMorelayout = (LinearLayout) findViewById(R.id.dopMorelayout);
        recycler_view_prevalidation = (RecyclerView) findViewById(R.id.recycler_view_prevalidation);

        backButtonUpdate = (ImageView) findViewById(R.id.backButtonUpdate);
        srlists = (LinearLayout) findViewById(R.id.srlists);
        dopMore = (TextView) findViewById(R.id.dopMore);
        srfont = (TextView) findViewById(R.id.srfont);
        sr = (TextView) findViewById(R.id.sr);
        additionalDetails = (TextView) findViewById(R.id.additionalDetails);

        summaryList = new ArrayList<>();
        // Read only to choose between the list and the error message; its content is never shown.
        strPreValidation = apiFetch.getString("keyprevalidations","");
        gson = new Gson();

        submitfont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        namefont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        // Falls back to an empty header when no request is active, for example right after
        // ResetData.reset.
        srnum = apiFetch.getString("ActiveSrNumber", "");
        sr.setTypeface(submitfont);
        sr.setText(srnum);
        additionalDetails.setTypeface(namefont);
        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/UniversLTStd-LightUltraCn.otf");
        srfont.setTypeface(face);

        // Both back controls open SrCustomerDetails and finish this screen, so it is not left on
        // the back stack.
        backValidationClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(PreValidationActivity.this, SrCustomerDetails.class);
                startActivity(in);
                finish();
            }
        });

        backButtonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(PreValidationActivity.this, SrCustomerDetails.class);
                startActivity(in);
                finish();
            }
        });


        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson can build a
        // List of String; for example, ["A","B"] gives two rows.
        summaryList = gson.fromJson(apiFetch.getString("keysummary", ""), new TypeToken<ArrayList<String>>() {
        }.getType());


        final TextView textView = new TextView(this);

        // A non-empty prevalidation value selects the list view; any other value shows the stored
        // error text in dopMore.
        if (!strPreValidation.equals("")) {
            arrayAdapterList = new PreValidationAdapter(this, summaryList);

            recycler_view_prevalidation.setLayoutManager(new LinearLayoutManager(this));
            recycler_view_prevalidation.setAdapter(arrayAdapterList);
        } else {
            dopMore.setVisibility(View.VISIBLE);
            dopMore.setText(apiFetch.getString("checksrerrormessage",""));

        }

    }
}
