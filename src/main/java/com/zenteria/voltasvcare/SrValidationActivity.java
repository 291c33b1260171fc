/*
 * Shows the validation screen for one service request. It reads the request's stored values from
 * the "apiFetch" preferences and the "keywarranty" intent extra, and titles the screen with the SR
 * number or, on the warranty path, the serial number. It fills an expandable list with actionable
 * items decoded from stored JSON, and works out the days between purchase and attend dates.
 * onCreate loads all of this before calling checkValidation, which uses the repeat flags, call
 * type, promo code and day count to decide which notice layouts are visible. Next leads to the
 * attachment list, and back returns to customer details only when online.
 */
package com.zenteria.voltasvcare;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteria.voltasvcare.CheckStatus.AppStatus;
import com.zenteria.voltasvcare.WarrantySchemeAdapter.WarrantySchemeAdapter;
import com.zenteria.voltasvcare.WorkMangerAttachment.ListAttachmentActivity;
import com.zenteria.voltasvcare.remote.UserService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("deprecation")
public class SrValidationActivity extends AppCompatActivity {

    /**
     * String state filled in onCreate from the apiFetch preferences and the launching intent.
     * checkValidation reads it, so it must be loaded before that call.
     */
    String strPurchaseDate, currentDate = "", apiDate, strCallType, srnum, srId, apiRepeatCall, strBundleData, strrepeatCall, strWarrantySr, apiRepeatPM, strPromoCode, apiRepeatPromo, promoRepeat, apiRepeatDemo, repeatDemo, warrantyPm;

    Button nextValidationClick;

    TextView additionalDetails, promocodeTxt, promorepeatTxt, repeatCall, demoRepeatTxt, dopMoreTxt, warrantypmCallTxt, sr, srfont;

    LinearLayout warrantypmCalllayout, repeatCallLayout, promorepeatLayout, demoRepeatlayout, dopMorelayout, promocodelayout;

    ImageView backButtonUpdate;

    Typeface submitfont, namefont;

    /**
     * Whole days from purchase date to attend date. It stays 0 if either date fails to parse, so
     * the "more than 45 days" checks then never match.
     */
    long diffInDays;

    Date purchaseDateDetail, currentDateDetail;

    RelativeLayout srValidationTextLayout, ll, relNextButtonLayout;

    /**
     * Preferences under the name "apiFetch", read in onCreate and onBackPressed. The editor is
     * written only by resetImage.
     */
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;

    UserService userService;
    ProgressDialog progressDialog;
    Gson validgson;

    WarrantySchemeAdapter warrantySchemeAdapter;
    List<ActionableItems> actionableItemSuperList;
    List<String> actionableItemList, labourFlagList, partList, schemeCodeList, schemeTypeList;

    ActionableItems actionableItems;
    ExpandableListView expListView;

    HashMap<String, List<String>> listDataMap;


    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srvalidation);

        // Mode 0 is Context.MODE_PRIVATE.
        apiFetch = getApplicationContext().getSharedPreferences("apiFetch", 0);
        apiEditor = apiFetch.edit();
        // Missing keys default to "", so strPromoCode is never null and an empty purchase date
        // makes the later parse throw ParseException.
        strPurchaseDate = apiFetch.getString("purchaseDate", "");
        strCallType = apiFetch.getString("callType", "");
        strPromoCode = apiFetch.getString("PromoCode", "");
        expListView = (ExpandableListView) findViewById(R.id.lvExp);

        dopMoreTxt = (TextView) findViewById(R.id.dopMore);

        backButtonUpdate = (ImageView) findViewById(R.id.backButtonUpdate);

        promorepeatTxt = (TextView) findViewById(R.id.promorepeat);
        demoRepeatTxt = (TextView) findViewById(R.id.demoRepeat);
        warrantypmCallTxt = (TextView) findViewById(R.id.warrantypmCall);
        additionalDetails = (TextView) findViewById(R.id.additionalDetails);
        promocodeTxt = (TextView) findViewById(R.id.promocode);

        srValidationTextLayout = (RelativeLayout) findViewById(R.id.srValidationTextLayout);

        warrantySchemeAdapter = new WarrantySchemeAdapter(this);

        // The caller must supply this extra. "Warranty" in any letter case selects the warranty
        // path in onCreate and checkValidation.
        strBundleData = getIntent().getStringExtra("keywarranty");
        validgson = new Gson();
        String eLstitem = apiFetch.getString("expandablelistdata", "");

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ActionableItems objects rather than untyped maps.
        Type listType = new TypeToken<ArrayList<ActionableItems>>() {
        }.getType();

        // The decoded list is handed unchanged to the adapter in every display path of
        // checkValidation.
        actionableItemSuperList = validgson.fromJson(eLstitem, listType);
        Log.e("Actionable", "Item List" + actionableItemSuperList);

        repeatCallLayout = (LinearLayout) findViewById(R.id.repeatCallLayout);
        repeatCall = (TextView) findViewById(R.id.repeatCall);
        // The day count is measured against this stored attend date, not the device clock.
        currentDate = apiFetch.getString("attendDate", "");
        srfont = (TextView) findViewById(R.id.srfont);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        srfont.setTypeface(typeface);

        sr = (TextView) findViewById(R.id.sr);
        submitfont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        namefont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        sr.setTypeface(submitfont);

        srnum = apiFetch.getString("ActiveSrNumber", "");
        strWarrantySr = apiFetch.getString("Serialno", "");
        // Logs that the screen was entered, along with the SR number.
        new ResetData().appendLog("Process entered SrValidation Screen with SrNo: " + srnum);
        // The title shows the SR number normally and the serial number for warranty requests.
        if(!strBundleData.equalsIgnoreCase("Warranty"))
        {
            sr.setText(srnum);
        } else {
            sr.setText(strWarrantySr);
        }

        additionalDetails.setTypeface(namefont);

        dopMorelayout = (LinearLayout) findViewById(R.id.dopMorelayout);
        promorepeatLayout = (LinearLayout) findViewById(R.id.promorepeatLayout);
        demoRepeatlayout = (LinearLayout) findViewById(R.id.demoRepeatlayout);
        warrantypmCalllayout = (LinearLayout) findViewById(R.id.warrantypmCalllayout);
        promocodelayout = (LinearLayout) findViewById(R.id.promocodelayout);

        nextValidationClick = (Button) findViewById(R.id.nextValidationClick);

        srId = apiFetch.getString("sr_Id", "");

        ll = (RelativeLayout) findViewById(R.id.ll);
        relNextButtonLayout = (RelativeLayout) findViewById(R.id.relNextButtonLayout);
        Log.v("Heloo", "Helloo");
        apiRepeatDemo = apiFetch.getString("repeatDemo", "");
        apiRepeatPromo = apiFetch.getString("repeatpromo", "");
        apiRepeatPM = apiFetch.getString("repeatPM", "");
        apiRepeatCall = apiFetch.getString("repeatCall", "");
        // Clears the serial, part and bill attachment flags each time the screen is created,
        // before the attachment step that Next opens.
        resetImage();

        try {
            // Both strings must be in MM/dd/yyyy form. If either fails to parse, the catch leaves
            // diffInDays at its earlier value.
            SimpleDateFormat sdfrmt = new SimpleDateFormat("MM/dd/yyyy");
            purchaseDateDetail = sdfrmt.parse(strPurchaseDate);
            currentDateDetail = sdfrmt.parse(currentDate);
            // toDays truncates: a gap of 45 days and 23 hours gives 45, which does not pass ">
            // 45", while 46 days does. A purchase date later than the attend date gives a negative
            // count.
            long diff = currentDateDetail.getTime() - purchaseDateDetail.getTime();
            diffInDays = TimeUnit.MILLISECONDS.toDays(diff);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Must run after the flags and diffInDays above are set, because every branch decision
        // reads them.
        checkValidation();

        backButtonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The else-if chain is tested in order and only the first matching condition sets its layouts.
     * The final block then runs when all six notice layouts are GONE. Any layout a branch does not
     * touch keeps the visibility it already had.
     */
    public void checkValidation() {
        if (!strBundleData.equalsIgnoreCase("Warranty")) {
            warrantySchemeAdapter.setData(actionableItemSuperList);
            expListView.setAdapter(warrantySchemeAdapter);
            warrantySchemeAdapter.notifyDataSetChanged();
            relNextButtonLayout.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);
            // Reinstallation that is not a repeat but was purchased more than 45 days ago shows
            // only the date-of-purchase notice. For example, 46 days matches and 45 falls through.
            if (apiRepeatCall != null && apiRepeatCall.equals("N") && strCallType != null && strCallType.equals("Reinstallation") && diffInDays > 45) {
                relNextButtonLayout.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                dopMoreTxt.setText(getResources().getString(R.string.dopmore));
                dopMorelayout.setVisibility(View.VISIBLE);

                repeatCallLayout.setVisibility(View.GONE);
                promorepeatLayout.setVisibility(View.GONE);
                demoRepeatlayout.setVisibility(View.GONE);
                warrantypmCalllayout.setVisibility(View.GONE);
                promocodelayout.setVisibility(View.GONE);

            } else if (apiRepeatDemo != null && apiRepeatDemo.equals("Y") && strCallType != null && strCallType.equals("Demo")) {
                relNextButtonLayout.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                dopMorelayout.setVisibility(View.GONE);
                promorepeatLayout.setVisibility(View.GONE);
                repeatCallLayout.setVisibility(View.GONE);
                demoRepeatlayout.setVisibility(View.VISIBLE);
                warrantypmCalllayout.setVisibility(View.GONE);
                promocodelayout.setVisibility(View.GONE);

                demoRepeatTxt.setText(getResources().getString(R.string.demorepeat));

            } else if (apiRepeatPM != null && apiRepeatPM.equals("Y") && strCallType != null && strCallType.equals("Preventive Maintenance")) {
                relNextButtonLayout.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                dopMorelayout.setVisibility(View.GONE);
                repeatCallLayout.setVisibility(View.GONE);
                promorepeatLayout.setVisibility(View.GONE);
                demoRepeatlayout.setVisibility(View.GONE);
                warrantypmCalllayout.setVisibility(View.VISIBLE);
                warrantypmCallTxt.setText(getResources().getString(R.string.warrantypm));
            } else if (apiRepeatCall != null && apiRepeatCall.equals("Y") && strCallType != null && strCallType.equals("Reinstallation")) {
                relNextButtonLayout.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                promorepeatLayout.setVisibility(View.GONE);
                demoRepeatlayout.setVisibility(View.GONE);
                warrantypmCalllayout.setVisibility(View.GONE);

                repeatCallLayout.setVisibility(View.VISIBLE);
                repeatCall.setText(getResources().getString(R.string.repeatCallTxt));

                promocodelayout.setVisibility(View.GONE);
                if (diffInDays > 45) {
                    dopMorelayout.setVisibility(View.VISIBLE);
                    dopMoreTxt.setText(getResources().getString(R.string.dopmore));
                } else {
                    dopMorelayout.setVisibility(View.GONE);
                }
            } else if (apiRepeatCall != null && apiRepeatCall.equals("Y") && strCallType != null && strCallType.equals("Installation")) {
                relNextButtonLayout.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                promorepeatLayout.setVisibility(View.GONE);
                demoRepeatlayout.setVisibility(View.GONE);
                warrantypmCalllayout.setVisibility(View.GONE);

                repeatCallLayout.setVisibility(View.VISIBLE);
                repeatCall.setText(getResources().getString(R.string.repeatCallTxt));

                promocodelayout.setVisibility(View.GONE);
                if (diffInDays > 45) {
                    dopMorelayout.setVisibility(View.VISIBLE);
                    dopMoreTxt.setText(getResources().getString(R.string.dopmore));
                } else {
                    dopMorelayout.setVisibility(View.GONE);
                }
            } else if (apiRepeatPromo != null && apiRepeatPromo.equals("Y") && strCallType != null && strCallType.equals("Promo Installation") && !strPromoCode.equals("")) {
                relNextButtonLayout.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                promorepeatLayout.setVisibility(View.VISIBLE);
                demoRepeatlayout.setVisibility(View.GONE);
                warrantypmCalllayout.setVisibility(View.GONE);
                promocodelayout.setVisibility(View.VISIBLE);
                dopMorelayout.setVisibility(View.GONE);
                repeatCallLayout.setVisibility(View.GONE);
                promorepeatTxt.setText(getResources().getString(R.string.promorepeat));
                promocodeTxt.setText("Promo code: " + strPromoCode);
            } else if (apiRepeatPromo != null && apiRepeatPromo.equals("Y") && strCallType != null && strCallType.equals("Installation") && !strPromoCode.equals("")) {
                relNextButtonLayout.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                promorepeatLayout.setVisibility(View.VISIBLE);
                demoRepeatlayout.setVisibility(View.GONE);
                warrantypmCalllayout.setVisibility(View.GONE);
                promocodelayout.setVisibility(View.VISIBLE);
                dopMorelayout.setVisibility(View.GONE);
                repeatCallLayout.setVisibility(View.GONE);
                promorepeatTxt.setText(getResources().getString(R.string.promorepeat));
                promocodeTxt.setText("Promo code: " + strPromoCode);
            } else {
                if (!strPromoCode.equals("")) {
                    promocodelayout.setVisibility(View.VISIBLE);
                    promocodeTxt.setText("Promo code: " + strPromoCode);
                    ll.setVisibility(View.VISIBLE);
                }
                relNextButtonLayout.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                srValidationTextLayout.setVisibility(View.VISIBLE);
                warrantySchemeAdapter.setData(actionableItemSuperList);
                expListView.setAdapter(warrantySchemeAdapter);
                warrantySchemeAdapter.notifyDataSetChanged();
                // The dialog is dismissed only if it is non-null; dismiss and cancel both end up
                // closing it.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }
            }
        } else {
            // The warranty path shows only the list and the button rows and sets none of the six
            // notice layouts.
            relNextButtonLayout.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);
            warrantySchemeAdapter.setData(actionableItemSuperList);
            expListView.setAdapter(warrantySchemeAdapter);
            warrantySchemeAdapter.notifyDataSetChanged();
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog.cancel();
            }
        }

        // Runs when every notice layout ended up GONE. It brings back the promo code line for
        // non-warranty requests that have a code. For example, Installation with repeatCall "N",
        // repeatpromo "N" and a code reaches the last else, which makes promocodelayout visible.
        // This block then does not run.
        if (dopMorelayout.getVisibility() == View.GONE && promorepeatLayout.getVisibility() == View.GONE && demoRepeatlayout.getVisibility() == View.GONE
                && warrantypmCalllayout.getVisibility() == View.GONE && promocodelayout.getVisibility() == View.GONE && repeatCallLayout.getVisibility() == View.GONE) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog.cancel();
            }
            if (!strBundleData.equalsIgnoreCase("Warranty")) {
                relNextButtonLayout.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                if (!strPromoCode.equals("")) {
                    promocodelayout.setVisibility(View.VISIBLE);
                    promocodeTxt.setText("Promo code: " + strPromoCode);
                    relNextButtonLayout.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                }
            } else {
                ll.setVisibility(View.VISIBLE);
            }
            // Sets the adapter again on the list even when the branch above already did.
            warrantySchemeAdapter.setData(actionableItemSuperList);
            expListView.setAdapter(warrantySchemeAdapter);
            warrantySchemeAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Only when online does this screen close and reopen customer details with the serial
     * number; offline it stays while the toast asks for a connection.
     */
    @Override
    public void onBackPressed() {
        // When offline, neither this screen nor the back stack changes; only the toast appears.
        if (AppStatus.getInstance(getApplicationContext()).isOnline()) {
            // super.onBackPressed already finishes this activity, so customer details opens in its
            // place. The extra carries the serial number even for non-warranty requests.
            super.onBackPressed();
            Intent intentNext = new Intent(getApplicationContext(), SrCustomerDetails.class);
            intentNext.putExtra("SRNUMBERINTENT", apiFetch.getString("Serialno", ""));
            startActivity(intentNext);
            finish();
        } else {
            Toast.makeText(SrValidationActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and replaces the previous listener rather than adding another.
        nextValidationClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next always passes the SR number, even on the warranty path where the title
                // shows the serial number. It then finishes this screen so back does not return to
                // it.
                Intent intentNext = new Intent(SrValidationActivity.this, ListAttachmentActivity.class);
                intentNext.putExtra("SRNUMBERINTENT", srnum);
                startActivity(intentNext);
                finish();
            }
        });
    }


    /**
     * Marks all three attachments as not yet attached.
     */
    public void resetImage() {
        apiEditor.putBoolean("serialAttached", false);
        apiEditor.putBoolean("partAttached", false);
        apiEditor.putBoolean("billAttached", false);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        apiEditor.apply();
    }
}
