/*
 * Shows one service report in one of two modes, chosen by whether the DATE intent extra is
 * present. Without it, settingValues fills the screen from the "apiFetch" preferences and from two
 * JSON maps holding up to five resolution slots, putting "N/A" into empty fields. The done button
 * then saves exactly what is on screen through ServiceReportHandler and moves on to
 * CaptureSignature. With the extra, showStoredReport loads the report saved under the SRNUM and
 * DATE extras and shows it read-only. Saving and loading both reach the five slots' views through
 * slotViews and depend on its row order.
 */
package com.zenteria.voltasvcare;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteria.voltasvcare.ServiceReportHistory.ServiceReport;
import com.zenteria.voltasvcare.modules.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ServiceReportActivity extends BaseActivity {

    /**
     * Five views per resolution slot, First to Fifth, plus the report header fields; srText only
     * receives a font here and never any text.
     */
    TextView srNum, name, date, keyAccount, promo, customerPrice, symptom, remarks, product,
            dateOfPurchase, serialNum, unitStatus, purchaseFrom, status, amc, tcr, splitNumber, feeAmount
            , actionTakenFirst, gasChargingFirst, faultGroupFirst, faultFoundFirst, techRemarksFirst,
            actionTakenSecond, gasChargingSecond, faultGroupSecond, faultFoundSecond, techRemarksSecond,
            actionTakenThird, gasChargingThird, faultGroupThird, faultFoundThird, techRemarksThird,
            actionTakenFourth, gasChargingFourth, faultGroupFourth, faultFoundFourth, techRemarksFourth
            , actionTakenFifth, gasChargingFifth, faultGroupFifth, faultFoundFifth, techRemarksFifth,
            srText;
    FloatingActionButton doneBtn;
    ImageView backButtonUpdate;
    /**
     * Source of every live value, of the two JSON maps and of the techId saved with the report.
     */
    SharedPreferences apiFetch;
    SharedPreferences.Editor apiEditor;
    Gson gson;
    ServiceReportHandler serviceReportHandler;
    Typeface srNumberNormalFont, srtextfonts;
    /**
     * Gas charging text keyed by slot index 0 to 4, parsed from the "ChargingMap" preference.
     */
    HashMap<Integer, String> chargingMap;
    /**
     * Four-entry lists keyed "firstFragment" to "fifthFragment", parsed from the "hashMapPref"
     * preference.
     */
    HashMap<String, ArrayList<String>> resolutionMap;
    /**
     * Taken from the intent and passed on to CaptureSignature; they stay null when the extras are
     * missing.
     */
    String stat, subStatus;
    /**
     * Non-null only when the history opened this screen; that choice drives onCreate and
     * onBackPressed.
     */
    String dateIntent = null, srNumIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_service_report);
        // Must run before the mode check below, since it sets dateIntent and srNumIntent.
        getIntentValues();
        // Both typefaces are created before xmlMapping, which applies them to srText and srNum.
        srNumberNormalFont = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-LightUltraCn.otf");
        srtextfonts = Typeface.createFromAsset(getAssets(), "fonts/UniversLTStd-UltraCn.otf");
        serviceReportHandler = new ServiceReportHandler(this);
        apiFetch = getSharedPreferences("apiFetch", 0);
        gson = new Gson();
        Type type = new TypeToken<HashMap<Integer, String>>() {
        }.getType();
        // Either map can end up null, so settingValues checks each one before use.
        chargingMap = gson.fromJson(apiFetch.getString("ChargingMap", ""), type);

        Type type1 = new TypeToken<HashMap<String, ArrayList<String>>>() {
        }.getType();
        resolutionMap = gson.fromJson(apiFetch.getString("hashMapPref", ""), type1);

        // Views are bound after setContentView and before either fill method writes text to them.
        xmlMapping();
        if (dateIntent != null) {
            // showStoredReport also handles a null report.
            showStoredReport(serviceReportHandler.getServiceReport(srNumIntent, dateIntent));
        } else {
            settingValues();
        }

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apiEditor = apiFetch.edit();
                apiEditor.putBoolean("keyresolutionflag", true);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                apiEditor.apply();
                // reportShown reads the views' current text, placeholders included, so the saved
                // report matches what was displayed; finish then removes this screen, so going
                // back from CaptureSignature does not return here.
                serviceReportHandler.addServiceReport(reportShown());
                startActivity(new Intent(ServiceReportActivity.this, CaptureSignature.class)
                        .putExtra("sr_status",stat)
                        .putExtra("sr_sub_status",subStatus)
                );
                showToast("Selected Status: "+subStatus);
                finish();

            }
        });
        backButtonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void getIntentValues() {
        // Extras are read only when present, so without them stat and subStatus keep their earlier
        // values, null on a fresh activity.
        if(getIntent().hasExtra("sr_status")){
            stat=getIntent().getStringExtra("sr_status");
        }
        if(getIntent().hasExtra("sr_sub_status")){
            subStatus=getIntent().getStringExtra("sr_sub_status");
        }
        // The history opens a stored report by its SR number and date.
        dateIntent = getIntent().getStringExtra("DATE");
        // A missing DATE extra leaves dateIntent null and selects the live report.
        srNumIntent = getIntent().getStringExtra("SRNUM");

    }

    @Override
    public void onBackPressed() {
        // In history mode back only closes this screen; from the live report it opens
        // AdditionalDetails and then closes this one.
        if (dateIntent != null) {
            finish();
        } else {
            startActivity(new Intent(this, AdditionalDetails.class));
            finish();
        }
    }

    /**
     * Builds the live report: slot data from resolutionMap and chargingMap, header values from
     * apiFetch, placeholders for empty values, and then every value written to its view.
     */
    private void settingValues() {

        // A slot whose key is missing keeps a null list, and its four texts stay "" until they
        // become "N/A" further down.
        ArrayList<String> array1 = null, array2 = null, array3 = null, array4 = null, array5 = null;
        if (resolutionMap != null) {
            if (resolutionMap.get("firstFragment") != null)
                array1 = resolutionMap.get("firstFragment");
            if (resolutionMap.get("secondFragment") != null)
                array2 = resolutionMap.get("secondFragment");
            if (resolutionMap.get("thirdFragment") != null)
                array3 = resolutionMap.get("thirdFragment");
            if (resolutionMap.get("fourthFragment") != null)
                array4 = resolutionMap.get("fourthFragment");
            if (resolutionMap.get("fifthFragment") != null)
                array5 = resolutionMap.get("fifthFragment");
        }

        String srNumber, custName, appointmentDate, keyAccountName, promoCode, customerCharges, symptomText,
                remarksText, prodGroup, purDate, serNum, purFrom, Status,
                aTaken1 = "", gCharging1 = "", fFound2 = "", aTaken2 = "", gCharging2 = ""
                , fGroup3 = "", fFound3 = "", aTaken3 = "", gCharging3 = "", fGroup4 = "", fFound4 = "",
                aTaken4 = "", gCharging4 = "", fGroup5 = "", fFound5 = "", aTaken5 = "", gCharging5 = ""
                , fGroup1 = "";
        String Amc, TCR, feeAmt, splitSerialNo, fFound1 = ""
                , fGroup2 = "", Group, tRemark1 = "", tRemark2 = "", tRemark3 = "", tRemark4 = "", tRemark5 = "";

        // Each resolution entry holds fault group, fault found, action taken and technician remarks
        if (array1 != null) {
            // Each present list must hold at least four entries, or get(3) throws
            // IndexOutOfBoundsException.
            fGroup1 = array1.get(0);
            fFound1 = array1.get(1);
            aTaken1 = array1.get(2);
            tRemark1 = array1.get(3);
        }
        if (array2 != null) {
            fGroup2 = array2.get(0);
            fFound2 = array2.get(1);
            aTaken2 = array2.get(2);
            tRemark2 = array2.get(3);
        }
        if (array3 != null) {
            fGroup3 = array3.get(0);
            fFound3 = array3.get(1);
            aTaken3 = array3.get(2);
            tRemark3 = array3.get(3);
        }
        if (array4 != null) {
            fGroup4 = array4.get(0);
            fFound4 = array4.get(1);
            aTaken4 = array4.get(2);
            tRemark4 = array4.get(3);
        }
        if (array5 != null) {
            fGroup5 = array5.get(0);
            fFound5 = array5.get(1);
            aTaken5 = array5.get(2);
            tRemark5 = array5.get(3);
        }
        if (chargingMap != null) {
            // Key 0 belongs to the first slot, so keys 0 to 4 fill gCharging1 to gCharging5 and
            // any other key is ignored.
            if (chargingMap.containsKey(0)) {
                gCharging1 = chargingMap.get(0);
            }
            if (chargingMap.containsKey(1)) {
                gCharging2 = chargingMap.get(1);
            }
            if (chargingMap.containsKey(2)) {
                gCharging3 = chargingMap.get(2);
            }
            if (chargingMap.containsKey(3)) {
                gCharging4 = chargingMap.get(3);
            }
            if (chargingMap.containsKey(4)) {
                gCharging5 = chargingMap.get(4);
            }
        }
        srNumber = apiFetch.getString("Serialno", "");
        custName = apiFetch.getString("custName", "");
        // Only the text before the first space of the getDateTwentyFour string is kept, so a value
        // "X Y" shows as "X".
        String[] date = new SRListMain().getDateTwentyFour().split(" ");
        appointmentDate = date[0];
        keyAccountName = apiFetch.getString("accountType", "");
        // Names over 20 characters are cut to 20 and given "...", so a 25-character name shows as
        // 23 characters.
        if (keyAccountName.length() > 20) {
            keyAccountName = keyAccountName.substring(0, 20) + "...";
        }
        promoCode = apiFetch.getString("PromoCode", "");
        customerCharges = apiFetch.getString("customerPrice", "");
        symptomText = apiFetch.getString("SymptomCode", "");
        remarksText = apiFetch.getString("remarks", "");
        Group = apiFetch.getString("Group", "");
        purDate = apiFetch.getString("purchaseDate", "");
        serNum = apiFetch.getString("lot", "");
        prodGroup = apiFetch.getString("UnitStatus", "");
        purFrom = apiFetch.getString("purchaseFrom", "");
        // Unlike most fields, visitStatus, custName, Serialno and the appointment date get no
        // "N/A" placeholder and can show empty.
        Status = apiFetch.getString("visitStatus", "");
        feeAmt = apiFetch.getString("feeAmount", "");
        TCR = apiFetch.getString("tcr", "");
        Amc = apiFetch.getString("amc", "");
        splitSerialNo = apiFetch.getString("SerialSplit", "");

        if (purDate.equals("")) {
            purDate = "N/A";
        }
        if (promoCode.equals("")) {
            promoCode = " N/A     ";
        }
        // The padded placeholder set just above makes an empty promo code behave like a literal
        // "N/A" one. Example: promo "" becomes " N/A     ", which trims to "N/A", so the charge
        // reads "As Applicable" whatever customerPrice holds. With any other promo code, only an
        // empty charge gets the padded placeholder.
        if (promoCode.trim().equals("N/A")) {
            customerCharges = "As Applicable";
        } else {
            if (customerCharges.equals("")) {
                customerCharges = " N/A     ";
            }
        }
        // An empty amc falls back to AgreementNumber, and only if that is empty too does the check
        // further down set "N/A".
        if (Amc.equals("")) {
            Amc = apiFetch.getString("AgreementNumber", "");
        }
        if (symptomText.equals("")) {
            symptomText = "N/A ";
        }
        if (remarksText.equals("")) {
            remarksText = "N/A";
        }
        if (Group.equals("")) {
            Group = "N/A";
        }
        if (serNum.equals("")) {
            serNum = "N/A";
        }
        if (prodGroup.equals("")) {
            prodGroup = "N/A";
        }
        if (purFrom.equals("")) {
            purFrom = "N/A";
        }
        if (TCR.equals("")) {
            TCR = "N/A";
        }
        if (feeAmt.equals("")) {
            feeAmt = "N/A";
        }
        if (Amc.equals("")) {
            Amc = "N/A";
        }
        if (splitSerialNo.equals("")) {
            splitSerialNo = "N/A";
        }

        // Every slot field that is still empty shows "N/A", so a slot missing from both maps shows
        // "N/A" in all five of its views.
        if (fGroup1.equals("")) {
            fGroup1 = "N/A";
        }
        if (aTaken1.equals("")) {
            aTaken1 = "N/A";
        }
        if (fFound1.equals("")) {
            fFound1 = "N/A";
        }
        if (gCharging1.equals("")) {
            gCharging1 = "N/A";
        }
        if (tRemark1.equals("")) {
            tRemark1 = "N/A";
        }

        if (fGroup2.equals("")) {
            fGroup2 = "N/A";
        }
        if (aTaken2.equals("")) {
            aTaken2 = "N/A";
        }
        if (fFound2.equals("")) {
            fFound2 = "N/A";
        }
        if (gCharging2.equals("")) {
            gCharging2 = "N/A";
        }
        if (tRemark2.equals("")) {
            tRemark2 = "N/A";
        }
        if (fGroup3.equals("")) {
            fGroup3 = "N/A";
        }
        if (aTaken3.equals("")) {
            aTaken3 = "N/A";
        }
        if (fFound3.equals("")) {
            fFound3 = "N/A";
        }
        if (gCharging3.equals("")) {
            gCharging3 = "N/A";
        }
        if (tRemark3.equals("")) {
            tRemark3 = "N/A";
        }

        if (fGroup4.equals("")) {
            fGroup4 = "N/A";
        }
        if (aTaken4.equals("")) {
            aTaken4 = "N/A";
        }
        if (fFound4.equals("")) {
            fFound4 = "N/A";
        }
        if (gCharging4.equals("")) {
            gCharging4 = "N/A";
        }
        if (tRemark4.equals("")) {
            tRemark4 = "N/A";
        }
        if (fGroup5.equals("")) {
            fGroup5 = "N/A";
        }
        if (aTaken5.equals("")) {
            aTaken5 = "N/A";
        }
        if (fFound5.equals("")) {
            fFound5 = "N/A";
        }
        if (gCharging5.equals("")) {
            gCharging5 = "N/A";
        }
        if (tRemark5.equals("")) {
            tRemark5 = "N/A";
        }
        srNum.setText(srNumber);
        name.setText(custName);
        this.date.setText(appointmentDate);
        keyAccount.setText(keyAccountName);
        symptom.setText(symptomText);
        // The product view shows the Group preference, while unitStatus shows UnitStatus through
        // prodGroup.
        product.setText(Group);
        promo.setText(promoCode);
        customerPrice.setText(customerCharges);
        dateOfPurchase.setText(purDate);
        serialNum.setText(serNum);
        unitStatus.setText(prodGroup);
        purchaseFrom.setText(purFrom);
        status.setText(Status);
        feeAmount.setText(feeAmt);
        tcr.setText(TCR);
        amc.setText(Amc);
        splitNumber.setText(splitSerialNo);
        // Remarks are trimmed here, so leading and trailing spaces are neither shown nor saved by
        // reportShown.
        remarks.setText(remarksText.trim());

        faultGroupFirst.setText(fGroup1);
        gasChargingFirst.setText(gCharging1);
        faultFoundFirst.setText(fFound1);
        actionTakenFirst.setText(aTaken1);
        techRemarksFirst.setText(tRemark1);

        faultGroupSecond.setText(fGroup2);
        gasChargingSecond.setText(gCharging2);
        faultFoundSecond.setText(fFound2);
        actionTakenSecond.setText(aTaken2);
        techRemarksSecond.setText(tRemark2);

        faultGroupThird.setText(fGroup3);
        gasChargingThird.setText(gCharging3);
        faultFoundThird.setText(fFound3);
        actionTakenThird.setText(aTaken3);
        techRemarksThird.setText(tRemark3);

        faultGroupFourth.setText(fGroup4);
        gasChargingFourth.setText(gCharging4);
        faultFoundFourth.setText(fFound4);
        actionTakenFourth.setText(aTaken4);
        techRemarksFourth.setText(tRemark4);

        faultGroupFifth.setText(fGroup5);
        gasChargingFifth.setText(gCharging5);
        faultFoundFifth.setText(fFound5);
        actionTakenFifth.setText(aTaken5);
        techRemarksFifth.setText(tRemark5);

        techRemarksFifth.setText(tRemark5);

    }

    /**
     * Rows are the slot fields in the order fault group, fault found, action taken, remarks, gas
     * charging; columns are slots First to Fifth. reportShown and showStoredReport both index this
     * grid by that row order, so reordering the rows means changing both.
     */
    private TextView[][] slotViews() {
        return new TextView[][]{
                {faultGroupFirst, faultGroupSecond, faultGroupThird, faultGroupFourth, faultGroupFifth},
                {faultFoundFirst, faultFoundSecond, faultFoundThird, faultFoundFourth, faultFoundFifth},
                {actionTakenFirst, actionTakenSecond, actionTakenThird, actionTakenFourth, actionTakenFifth},
                {techRemarksFirst, techRemarksSecond, techRemarksThird, techRemarksFourth, techRemarksFifth},
                {gasChargingFirst, gasChargingSecond, gasChargingThird, gasChargingFourth, gasChargingFifth}};
    }

    /**
     * The report as shown, for ServiceReportHandler; each slot field joins the five slots' texts.
     */
    private ServiceReport reportShown() {
        // One string per row of slotViews, each joining five view texts with four SLOT_SEPARATORs,
        // so texts A, B, C, D and E become A, sep, B, sep, C, sep, D, sep, E.
        String[] slots = new String[5];
        TextView[][] views = slotViews();
        for (int field = 0; field < 5; field++) {
            StringBuilder joined = new StringBuilder();
            for (int slot = 0; slot < 5; slot++) {
                joined.append(slot == 0 ? "" : ServiceReportHandler.SLOT_SEPARATOR).append(views[field][slot].getText());
            }
            slots[field] = joined.toString();
        }
        // The id passed is 0 and techId comes from preferences. The slot strings go in as rows 1,
        // 3, 4, 0 and 2, that is fault found, remarks, gas charging, fault group and action taken.
        // showStoredReport reads them back through getfFound, getTechRemarks, getGasCharging,
        // getfGroup and getaTaken.
        return new ServiceReport(0, apiFetch.getString("techId", ""), text(srNum), text(date), text(name),
                text(keyAccount), text(symptom), text(remarks), text(product), text(dateOfPurchase), text(serialNum),
                text(unitStatus), text(purchaseFrom), text(status), slots[1], slots[3], text(tcr), slots[4], slots[0],
                slots[2], text(feeAmount), text(amc), text(splitNumber), text(promo), text(customerPrice));
    }

    private static String text(TextView view) {
        // getText returns a CharSequence, so toString is needed for the String arguments of
        // ServiceReport.
        return view.getText().toString();
    }

    /**
     * Shows a report of the history, read-only; a report that is not stored shows nothing.
     */
    private void showStoredReport(ServiceReport report) {
        // The button is hidden before the null check, so nothing can be saved from this screen in
        // history mode, whether or not the report exists.
        doneBtn.hide();
        if (report == null) {
            showToast("Service report not found");
            return;
        }
        srNum.setText(report.getSrNum());
        date.setText(report.getDate());
        name.setText(report.getName());
        keyAccount.setText(report.getKeyAccount());
        symptom.setText(report.getSymptom());
        remarks.setText(report.getRemarks());
        product.setText(report.getProduct());
        dateOfPurchase.setText(report.getDop());
        serialNum.setText(report.getSerialNum());
        unitStatus.setText(report.getUnitStatus());
        purchaseFrom.setText(report.getpFrom());
        status.setText(report.getStatus());
        tcr.setText(report.getTcr());
        feeAmount.setText(report.getFeeAmount());
        amc.setText(report.getAmcNumber());
        splitNumber.setText(report.getSplitNumber());
        promo.setText(report.getPromo());
        customerPrice.setText(report.getCustomerPrice());
        // Each joined field is split back in the row order of slotViews.
        String[][] slots = {split(report.getfGroup()), split(report.getfFound()), split(report.getaTaken()),
                split(report.getTechRemarks()), split(report.getGasCharging())};
        TextView[][] views = slotViews();
        for (int field = 0; field < 5; field++) {
            // Both bounds are needed: a field with fewer than five parts leaves the remaining
            // views with their layout text, and parts beyond the fifth are ignored.
            for (int slot = 0; slot < 5 && slot < slots[field].length; slot++) {
                views[field][slot].setText(slots[field][slot]);
            }
        }
    }

    private static String[] split(String joined) {
        // A null field gives an empty array, so its row keeps the layout text. The limit of -1
        // keeps trailing empty parts, so a value ending in empty slots still yields five parts.
        // split treats SLOT_SEPARATOR as a regular expression.
        return joined == null ? new String[0] : joined.split(ServiceReportHandler.SLOT_SEPARATOR, -1);
    }

    /**
     * Binds every view. The two typeface calls at the end need srNumberNormalFont and srtextfonts,
     * so this must follow their creation in onCreate.
     */
    private void xmlMapping() {

        srNum = findViewById(R.id.sr);
        srText = findViewById(R.id.srfont);
        name = findViewById(R.id.name);
        date = findViewById(R.id.appDate);
        keyAccount = findViewById(R.id.keyAcc);
        promo = findViewById(R.id.promo);
        customerPrice = findViewById(R.id.customerChargesValue);
        symptom = findViewById(R.id.symptom);
        remarks = findViewById(R.id.remarks);
        product = findViewById(R.id.product);
        dateOfPurchase = findViewById(R.id.dop);
        serialNum = findViewById(R.id.serialNum);
        unitStatus = findViewById(R.id.unitStatus);
        purchaseFrom = findViewById(R.id.pFrom);
        status = findViewById(R.id.status);
        faultGroupFirst = findViewById(R.id.fGroupFirst);
        faultFoundFirst = findViewById(R.id.fFoundFirst);
        actionTakenFirst = findViewById(R.id.aTakenFirst);
        techRemarksFirst = findViewById(R.id.techRemarksFirst);
        gasChargingFirst = findViewById(R.id.gasChargingFirst);
        faultGroupSecond = findViewById(R.id.fGroupSecond);
        faultFoundSecond = findViewById(R.id.fFoundSecond);
        actionTakenSecond = findViewById(R.id.aTakenSecond);
        techRemarksSecond = findViewById(R.id.techRemarksSecond);
        gasChargingSecond = findViewById(R.id.gasChargingSecond);
        faultGroupThird = findViewById(R.id.fGroupThird);
        faultFoundThird = findViewById(R.id.fFoundThird);
        actionTakenThird = findViewById(R.id.aTakenThird);
        techRemarksThird = findViewById(R.id.techRemarksThird);
        gasChargingThird = findViewById(R.id.gasChargingThird);
        faultGroupFourth = findViewById(R.id.fGroupFourth);
        faultFoundFourth = findViewById(R.id.fFoundFourth);
        actionTakenFourth = findViewById(R.id.aTakenFourth);
        techRemarksFourth = findViewById(R.id.techRemarksFourth);
        gasChargingFourth = findViewById(R.id.gasChargingFourth);
        faultGroupFifth = findViewById(R.id.fGroupFifth);
        faultFoundFifth = findViewById(R.id.fFoundFifth);
        actionTakenFifth = findViewById(R.id.aTakenFifth);
        techRemarksFifth = findViewById(R.id.techRemarksFifth);
        gasChargingFifth = findViewById(R.id.gasChargingFifth);
        feeAmount = findViewById(R.id.feeAmount);
        tcr = findViewById(R.id.tcrNum);
        amc = findViewById(R.id.amc);
        splitNumber = findViewById(R.id.splitNum);
        doneBtn = findViewById(R.id.doneBtn);
        backButtonUpdate = findViewById(R.id.backButtonUpdate);
        srText.setTypeface(srNumberNormalFont);
        srNum.setTypeface(srtextfonts);

    }
}
