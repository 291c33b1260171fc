/*
 * Robolectric tests that drive the app through AppDriver against a StandInServer and check the
 * screens reached, the toasts shown, the "apiFetch" preferences and the server's JSON state. The
 * helpers build on each other: started logs tech03 in and lands on the SR list, srDetails opens
 * one SR's details, and visitComplete opens the visit-close screen for a visit id. Some tests skip
 * the early screens by writing the preferences those screens would leave and opening a later
 * screen directly. Each test gets a fresh server in the @Before method.
 */
package com.zenteria.voltasvcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenteria.voltasvcare.GasCharging.GasChargingActivity;
import com.zenteria.voltasvcare.ServiceReportHistory.ServiceReportHistoryActivity;
import com.zenteria.voltasvcare.model.ItemData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

/** Closing a visit, cancelling an SR from the menus, and the service-report history. */
@RunWith(RobolectricTestRunner.class)
public class VisitCloseTest {

    /**
     * The application context's preferences are shared by every screen, so values written here
     * before opening a screen are what that screen reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences apiFetch = context.getSharedPreferences("apiFetch", 0);
    /**
     * Computed once when the test instance is built, in the MM/dd/yyyy form used for openDate and
     * to derive the report-history date label.
     */
    private final String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    private StandInServer server;

    @Before
    public void server() {
        server = AppDriver.server();
    }

    /** One resolution saved as Visit_Complete saves it (fault group, fault found, action taken, remarks, serial, product). */
    private void resolution(String faultGroup, String faultFound, String actionTaken) {
        // The arguments are spliced into the JSON unescaped, so they must not contain a double
        // quote or backslash; the eight-entry list takes the three arguments first, then fixed
        // remarks, serial, group, category and capacity.
        apiFetch.edit().putString("hashMapPref", "{\"firstFragment\":[\"" + faultGroup + "\",\"" + faultFound + "\",\""
                + actionTaken + "\",\"cleaned\",\"1234567A12B123456\",\"Split AC\",\"Air Conditioner\",\"1.5 TR\"]}").apply();
    }

    /** The app as a logged-in technician starts it: master data seeded, on the SR list. */
    private AppDriver started() {
        // The stored login with LoggedIn set to YES makes the launch end on SRListMain within 10
        // seconds, which the next assertion requires.
        apiFetch.edit().putString("LoggedIn", "YES").putString("Username", "tech03").putString("Password", "secret3").apply();
        AppDriver app = new AppDriver().launch();
        assertTrue(app.next(10000) instanceof SRListMain);
        return app;
    }

    private static List<String> texts(Activity screen) {
        return AppDriver.texts(screen.getWindow().getDecorView());
    }

    /** SR details of tech03's SR 1-4417700301, which store its details and visit as the app leaves them. */
    private AppDriver srDetails() {
        // The default SR of tech03 and the row id that its details request is expected to store.
        return srDetails("1-4417700301", "1-SR0301");
    }

    private AppDriver srDetails(String srNumber, String srId) {
        AppDriver app = started();
        // Serialno picks which SR the details screen loads.
        apiFetch.edit().putString("Serialno", srNumber).apply();
        app.open(SrCustomerDetails.class, null);
        // Waiting for sr_Id to equal the expected row id shows the details request has returned
        // before any later screen reads it.
        assertTrue(AppDriver.waitFor(() -> apiFetch.getString("sr_Id", "").equals(srId), 8000));
        return app;
    }

    /** Visit_Complete for that SR's visit. */
    private AppDriver visitComplete() {
        return visitComplete(srDetails(), "1-VIS030101");
    }

    private AppDriver visitComplete(AppDriver app, String visitId) {
        // The visit id has to be stored before the screen opens, since the screen is opened with
        // no intent extras.
        apiFetch.edit().putString("visitId", visitId).apply();
        app.open(Visit_Complete.class, null);
        // No open dialog is taken as the screen's own detail query having finished, so the
        // spinners are filled before tests enter values.
        assertTrue(AppDriver.waitFor(() -> AppDriver.dialog() == null, 8000)); // its own QueryDetail is back
        return app;
    }

    private JsonObject listed(String srNumber) {
        for (JsonElement sr : server.state().getAsJsonArray("Service Requests")) {
            if (sr.getAsJsonObject().get("SRNumber").getAsString().equals(srNumber)) return sr.getAsJsonObject();
        }
        // A missing SR fails the test with its number as the message, rather than returning null.
        throw new AssertionError(srNumber);
    }

    @Test
    public void aVisitClosesThroughItsResolutionReportAndSignature() {
        // The whole close path: resolution, status, service report, signature, back to the SR
        // list; each step waits for the next activity before acting on it.
        AppDriver app = visitComplete();
        app.enter("spinnerFaultGroupFirst", "Water Leakage");
        app.enter("spinnerFaultFoundFirst", "Drain Pipe Blocked");
        app.enter("spinneractionTakenFirst", "Drain Pipe Cleaned");
        app.enter("remarksFirst", "drain cleaned");
        app.click("SUBMIT");
        assertTrue(app.next(3000) instanceof AdditionalDetails);
        // The status spinner already shows Completed before any choice is made.
        assertEquals("Completed", ((ItemData) ((Spinner) app.current.findViewById(R.id.spinner)).getSelectedItem()).getText()); // preset by the resolution
        app.enter("spinner", "Completed");
        app.click("SUBMIT");
        assertTrue(app.next(3000) instanceof ServiceReportActivity);
        app.current.findViewById(R.id.doneBtn).performClick();
        assertTrue(app.next(3000) instanceof CaptureSignature);
        app.draw("signaturePadHolder");
        app.click("SUBMIT");
        assertTrue(app.next(8000) instanceof SRListMain);

        // After the signature, the listed SR is Closed, the server's SR details carry the fault
        // found, and exactly one service report is stored locally.
        assertEquals("Closed", listed("1-4417700301").get("SRStatus").getAsString());
        assertTrue(server.state().getAsJsonObject("SR Details").toString().contains("\"FaultFound\":\"Drain Pipe Blocked\""));
        assertEquals(1, new ServiceReportHandler(context).getServiceReports().size());
    }

    @Test
    public void aSplitUnitsIndoorSerialOffersTheIndoorFaultGroups() {
        // SR 1-4417700102 with visit 1-VIS010201 is a split unit, so it has an indoor serial to
        // choose.
        AppDriver app = visitComplete(srDetails("1-4417700102", "1-SR0102"), "1-VIS010201");
        app.enter("spn_serial", "4551234A19C100102");
        app.enter("spinnerFaultGroupFirst", "Electric Shock");
        // Choosing the indoor serial sets the resolution product group to the indoor unit's group
        // before the fault is picked.
        assertEquals("Split AC IDU", apiFetch.getString("resolutionprodgroup", ""));
        app.enter("spinnerFaultFoundFirst", "Earthing Faulty");
        app.enter("spinneractionTakenFirst", "Earthing Done");
        app.enter("remarksFirst", "earthing fixed");
        app.click("SUBMIT");
        assertTrue(app.next(3000) instanceof AdditionalDetails);
        // The saved resolution holds the chosen serial directly followed by its IDU group.
        assertTrue(apiFetch.getString("hashMapPref", ""), apiFetch.getString("hashMapPref", "").contains("\"4551234A19C100102\",\"Split AC IDU\""));
    }

    @Test
    public void aResolutionMustBeCompleteBeforeTheNextOne() {
        AppDriver app = visitComplete();
        app.enter("spinnerFaultGroupFirst", "Water Leakage");
        // Only the fault group is set here, so adding another resolution is refused with a toast.
        app.current.findViewById(R.id.additional).performClick();
        assertEquals("Please enter current resolution to add more resolutions.", ShadowToast.getTextOfLatestToast());
        app.enter("spinnerFaultFoundFirst", "Drain Pipe Blocked");
        app.enter("spinneractionTakenFirst", "Drain Pipe Cleaned");
        app.current.findViewById(R.id.additional).performClick();
        // A short pause lets the fragment transaction settle before its visibility is checked.
        AppDriver.waitFor(() -> false, 300);
        assertTrue(app.current.getFragmentManager().findFragmentByTag("secondFragment").isVisible());
    }

    @Test
    public void onlyAListedActivationCodeIsSentToTheChosenNumber() {
        AppDriver app = visitComplete();
        // A code not found in ActivationArray's list is rejected before any number is offered.
        app.enter("activationSms", "ACT999");
        app.click("SEND");
        assertEquals("Please enter a valid code.", ShadowToast.getTextOfLatestToast());
        app.enter("activationSms", ActivationArray.getArray().get(0));
        app.click("SEND");
        // The number option is labelled "Phone Number:" plus the stored phoneNumber, so the click
        // text is built from the same preference.
        app.click("Phone Number:" + apiFetch.getString("phoneNumber", ""));
        assertTrue(AppDriver.waitFor(() -> "Activation code sent successfully.".equals(ShadowToast.getTextOfLatestToast()), 8000));
        JsonObject sms = server.state().getAsJsonArray("Activation SMS").get(0).getAsJsonObject();
        // The SMS record carries the row id stored by srDetails, tying the request to that SR.
        assertEquals("1-SR0301", sms.get("SRId").getAsString());
        assertEquals(apiFetch.getString("phoneNumber", ""), sms.get("PhoneNo").getAsString());
    }

    @Test
    public void theLabourChargesChartReturnsToTheVisit() {
        AppDriver app = visitComplete();
        app.click("LABOUR CHARGES");
        assertTrue(app.next(3000) instanceof LabourChargeActivity);
        // Back from the charges chart must return to the same visit screen, not the SR list.
        app.current.onBackPressed();
        assertTrue(app.next(3000) instanceof Visit_Complete);
    }

    @Test
    public void aGasChargedResolutionGoesThroughGasCharging() {
        AppDriver app = visitComplete();
        app.enter("spinnerFaultGroupFirst", "Not Cooling");
        app.enter("spinnerFaultFoundFirst", "Gas Leak");
        app.enter("spinneractionTakenFirst", "Gas Charging Done");
        app.click("SUBMIT");
        assertTrue(app.next(3000) instanceof GasChargingActivity);
        // Submitting with no gas choice names resolution 1, while the stored map keys it as "0",
        // so the first resolution is index 0 in ChargingMap.
        app.click("SUBMIT");
        assertEquals("Please select gas charging for resolution 1", ShadowToast.getTextOfLatestToast());
        app.enter("gasRowType", "Full Gas Charging");
        app.enter("gasRowDescription", "R32, 1.2 kg");
        app.click("SUBMIT");
        assertTrue(app.next(3000) instanceof AdditionalDetails);
        assertTrue(apiFetch.getString("ChargingMap", ""), apiFetch.getString("ChargingMap", "").startsWith("{\"0\":\"Full Gas Charging\""));
    }

    @Test
    public void cancellingFromSrDetailsNeedsASignatureAndAReasonAndReachesTheServer() {
        // Cancel SR from the details menu reuses CaptureSignature, labelled CANCEL SR.
        AppDriver app = srDetails();
        app.menu("Cancel SR");
        Activity signature = app.next(8000);
        assertTrue(signature instanceof CaptureSignature);
        assertTrue(AppDriver.texts(signature.getWindow().getDecorView()).contains("CANCEL SR"));

        // The signature is checked before the reason, and until both pass the SR stays Open on the
        // server.
        app.click("SUBMIT");
        assertEquals("Please take the customer's signature", ShadowToast.getTextOfLatestToast());
        app.draw("signaturePadHolder");
        app.click("SUBMIT");
        assertEquals("Please enter the reason for cancellation", ShadowToast.getTextOfLatestToast());
        assertEquals("Open", listed("1-4417700301").get("SRStatus").getAsString());

        app.enter("signatureCancelReason", "Customer sold the unit");
        app.click("SUBMIT");
        assertTrue(app.next(8000) instanceof SRListMain);
        // A cancellation done here sets the status to Cancelled and the sub-status to To be
        // Cancelled(M), and records the reason.
        assertEquals("Cancelled", listed("1-4417700301").get("SRStatus").getAsString());
        assertEquals("To be Cancelled(M)", listed("1-4417700301").get("SRSubStatus").getAsString());
        JsonObject cancellation = server.state().getAsJsonArray("Cancellations").get(0).getAsJsonObject();
        assertEquals("Customer sold the unit", cancellation.get("Cancellation Reason").getAsString());
    }

    @Test
    public void anAmcUnitOffersTheAccountsActiveAgreementsAndKeepsTheChosenOne() {
        // These preferences stand in for what earlier screens store for an AMC unit of account
        // 1-ACC0102 opened today.
        apiFetch.edit().putString("Serialno", "1-4417700102").putString("UnitStatus", "AMC").putString("Account_Id", "1-ACC0102")
                .putString("openDate", today + " 09:15:00").putString("Category", "Air Conditioner").putString("Group", "Split AC").apply();
        resolution("Water Leakage", "Drain Pipe Blocked", "Drain Pipe Cleaned");
        apiFetch.edit().putString("ClosureFlag", "[\"Y\"]").apply();
        AppDriver app = started().open(AdditionalDetails.class, null);
        Spinner agreements = app.current.findViewById(R.id.amcAsset);
        // The agreements spinner fills asynchronously; the test waits for two entries and expects
        // the account's agreement at position 1.
        assertTrue(AppDriver.waitFor(() -> agreements.getCount() == 2, 8000));
        assertEquals("1-AMC0102", agreements.getItemAtPosition(1));

        app.enter("spinner", "Completed");
        app.click("SUBMIT");
        // With the Completed status and no agreement chosen, submitting is refused.
        assertEquals("You have entered visit details,so AMC number is required.", ShadowToast.getTextOfLatestToast());
        app.enter("amcAsset", "1-AMC0102");
        app.click("SUBMIT");
        Activity report = app.next(3000);
        assertTrue(report instanceof ServiceReportActivity);
        assertEquals("Completed (M)", report.getIntent().getStringExtra("sr_sub_status"));
        // The shown entry is 1-AMC0102 but the stored amc value is 1-AGR0102.
        assertEquals("1-AGR0102", apiFetch.getString("amc", ""));
    }

    @Test
    public void aVisitWithoutStatusStaysOnAdditionalDetails() {
        apiFetch.edit().putString("Serialno", "1-4417700101").putString("UnitStatus", "Warranty").apply();
        resolution("Water Leakage", "Drain Pipe Blocked", "Drain Pipe Cleaned");
        apiFetch.edit().putString("ClosureFlag", "[\"Y\"]").apply();
        AppDriver app = started().open(AdditionalDetails.class, null);
        app.enter("spinner", "Select Status");
        app.click("SUBMIT");
        assertEquals("Please select valid status", ShadowToast.getTextOfLatestToast());
        // No new activity within 500 ms shows that the invalid status kept the screen open.
        assertEquals(null, app.next(500));
    }

    @Test
    public void aStoredReportIsListedAndOpensByItsNumberAndDate() {
        // The report is built from these preferences and the resolution; pressing done stores it
        // before the signature screen opens.
        apiFetch.edit().putString("Serialno", "1-4417700101").putString("custName", "Anil Deshmukh").putString("lot", "1234567A12B123456")
                .putString("visitStatus", "Completed").putString("techId", "1-TECH1")
                .putString("PromoCode", "MONSOON499").putString("customerPrice", "499").apply();
        resolution("Water Leakage", "Drain Pipe Blocked", "Drain Pipe Cleaned");
        AppDriver app = new AppDriver().open(ServiceReportActivity.class, new Intent(context, ServiceReportActivity.class)
                .putExtra("sr_status", "Completed").putExtra("sr_sub_status", "Completed (M)"));
        app.current.findViewById(R.id.doneBtn).performClick();
        assertTrue(app.next(3000) instanceof CaptureSignature);
        // Resetting data and changing custName afterwards proves the history shows the stored
        // report, not the current preferences.
        new ResetData().reset(context);
        apiFetch.edit().putString("custName", "Someone Else").apply();

        app.open(SRListMain.class, null);
        app.click("REPORTS");
        assertTrue(app.next(3000) instanceof ServiceReportHistoryActivity);
        assertFalse(texts(app.current).contains("No service reports yet"));
        String[] day = today.split("/");
        // For MM/dd/yyyy, day[1] is the day and day[0] the month, so month 3 picks getMonths()[2];
        // the group label is day, month name and year.
        app.click(day[1] + " " + new java.text.DateFormatSymbols().getMonths()[Integer.parseInt(day[0]) - 1] + " " + day[2]);
        app.click("1-4417700101");
        Activity report = app.next(3000);
        assertTrue(report instanceof ServiceReportActivity);
        List<String> shown = texts(report);
        assertTrue(shown.toString(), shown.contains("Anil Deshmukh") && shown.contains("1234567A12B123456") && shown.contains("Drain Pipe Cleaned"));
        // Customer charges come from the stored customerPrice, 499.
        assertEquals("499", ((TextView) report.findViewById(R.id.customerChargesValue)).getText().toString());
        assertFalse(shown.contains("Someone Else"));
    }
}
