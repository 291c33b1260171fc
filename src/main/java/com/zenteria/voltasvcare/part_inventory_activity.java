/*
 * Hosts a full-screen inventory screen whose container R.id.output holds one of three fragments:
 * BySerial, ByParts or ListRateFragment. onCreate shows BySerial first, styles the text views and
 * buttons with fonts loaded from assets, and wires five views to one shared click listener. Each
 * click builds a new fragment, swaps it into the container and calls updateView. updateView
 * recolors the three tab text views through the two color helpers so that the chosen tab stands
 * out.
 */
package com.zenteria.voltasvcare;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteria.voltasvcare.InventoryFragments.ByParts;
import com.zenteria.voltasvcare.InventoryFragments.BySerial;
import com.zenteria.voltasvcare.InventoryFragments.ListRateFragment;

public class part_inventory_activity extends FragmentActivity {
    ImageView backbutton;
    Button byparts, byserial;
    ProgressDialog progressDialog;
    TextView name,partstatustext;
    Fragment fragmentinitial = null;
    private TextView byPartTextView;
    private TextView bySerialTextView;
    private TextView byRateList;
    private View view11, view12;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a still-visible dialog as the activity goes away keeps the dialog's window
        // from outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why the no-title and
        // full-screen settings come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_part_inventory_activity);

        partstatustext=findViewById(R.id.tt);

        bySerialTextView =  findViewById(R.id.bySerialTextView);
        byPartTextView =  findViewById(R.id.byPartTextView);
        byRateList =  findViewById(R.id.byRateList);
        view11 = findViewById(R.id.view11);
        view12 = findViewById(R.id.view12);
        // BySerial is the starting tab; commit only schedules the replace, so the fragment is
        // attached after this call returns, not during it.
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        fragmentinitial=new BySerial();
        transaction.replace(R.id.output, fragmentinitial);
        transaction.commit();
        progressDialog = new ProgressDialog(part_inventory_activity.this, R.style.ProgressTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        (progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Typeface.createFromAsset throws if the font file is missing from assets, so both paths
        // must match the bundled files exactly.
        final Typeface regular = Typeface.createFromAsset(getAssets(),"fonts/UniversLTStd-UltraCn.otf");
        final Typeface light=Typeface.createFromAsset(getAssets(),"fonts/UniversLTStd-LightUltraCn.otf");

        partstatustext.setTypeface(light);
        backbutton = (ImageView) findViewById(R.id.backbutton);
        name = (TextView) findViewById(R.id.name);
        name.setTypeface(regular);
        byparts = (Button) findViewById(R.id.bypartsbtn);
        byserial = (Button) findViewById(R.id.byserial);
        byparts.setTypeface(regular);
        byserial.setTypeface(regular);
        byserial.setBackgroundResource(R.drawable.btnshapeinventory);

        final part_inventory_activity part_inventory_activity = this;

        backbutton.setOnClickListener(view -> part_inventory_activity.finish());

        // Shared listener. The serial tab and button open BySerial, the rate-list tab opens
        // ListRateFragment, and the part tab and button open ByParts.
        View.OnClickListener onClickListener = view -> {
            // Every branch creates a fresh fragment, so tapping the tab that is already on screen
            // still replaces it and drops the old instance's state.
            Fragment fragment;
            if(view==bySerialTextView || view==byserial){
                fragment = new BySerial();
                updateView(1);
            }
            else if(view==byRateList){
                fragment = new ListRateFragment();
                updateView(3);
            }
            else{
                // Any view not matched above lands here, which covers both the part button and the
                // part text view.
                fragment = new ByParts();
                updateView(2);
            }

            // Replacing rather than adding keeps a single fragment in R.id.output; the transaction
            // is not put on the back stack, so back press closes the activity instead of returning
            // to the previous tab.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.output, fragment);
            fragmentTransaction.commit();
        };

        byparts.setOnClickListener(onClickListener);
        byserial.setOnClickListener(onClickListener);

        // add on click listeners
        byRateList.setOnClickListener(onClickListener);
        byPartTextView.setOnClickListener(onClickListener);
        bySerialTextView.setOnClickListener(onClickListener);
    }

    /**
     * Highlights one tab: 1 is the serial tab, 2 the part tab, and any other value the rate-list
     * tab. The highlighted text view gets the primary color as its background with white text, and
     * the other two get white backgrounds with dark gray text. For example, updateView(2) passes
     * dark gray, white, dark gray as text colors and white, primary, white as backgrounds.
     */
    private void updateView(int val) {
        int primaryColor = getResources().getColor(R.color.colorPrimary);
        int whiteColor = getResources().getColor(android.R.color.white);
        int darkGrayColor = getResources().getColor(android.R.color.darker_gray);

        if (val == 1) {
            setTextBackGroundColor(primaryColor, whiteColor, whiteColor);
            setTextColor(whiteColor, darkGrayColor, darkGrayColor);
            return;
        }
        if(val == 2){
            setTextColor(darkGrayColor, whiteColor, darkGrayColor);
            setTextBackGroundColor(whiteColor, primaryColor, whiteColor);
            return;
        }
            setTextColor(darkGrayColor, darkGrayColor, whiteColor);
            setTextBackGroundColor(whiteColor, whiteColor, primaryColor);
            return;
    }

    /**
     * The arguments go in a fixed order, serial, part, then rate-list text view, and setTextColor
     * uses the same order.
     */
    private void setTextBackGroundColor(int textOne, int textTwo, int textThree){
        bySerialTextView.setBackgroundColor(textOne);
        byPartTextView.setBackgroundColor(textTwo);
        byRateList.setBackgroundColor(textThree);
    }


    private void setTextColor(int text1, int text2, int text3){
        bySerialTextView.setTextColor(text1);
        byPartTextView.setTextColor(text2);
        byRateList.setTextColor(text3);
    }


}
