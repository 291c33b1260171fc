/*
 * Shows a full-screen image that can be pinch-zoomed, under a heading with a custom font. Both the
 * close image and the back key leave through onBackPressed, which always goes on to
 * Visit_Complete.
 */
package com.zenteria.voltasvcare;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class LabourChargeActivity extends AppCompatActivity {
    ImageView closeButton;
    TextView serviceLabourCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_labour_charge);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        ImageView labourImageView = (ImageView) findViewById(R.id.labourView);
        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
        labourImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton = (ImageView) findViewById(R.id.closeLabourButton);
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(labourImageView);
        // The attacher has its own scale type, so FIT_XY is set here as well. update() then
        // re-applies the attacher's layout to the view.
        mAttacher.setScaleType(ImageView.ScaleType.FIT_XY);
        mAttacher.update();
        serviceLabourCharge = (TextView) findViewById(R.id.textViewTop);
        serviceLabourCharge.setTypeface(myFont);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the close image and the back key behave the same
                // way.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() closes this screen. Visit_Complete is then started explicitly, and
        // finish() makes sure this activity is gone either way.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Visit_Complete.class);
        startActivity(intent);
        finish();
    }
}
