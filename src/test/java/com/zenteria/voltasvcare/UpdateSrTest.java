package com.zenteria.voltasvcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.zenteria.voltasvcare.WorkMangerAttachment.ListAttachmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import standin.StandInServer;

/** Updating an SR: serial, split, purchase date and source, the Check-SR and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class UpdateSrTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences apiFetch = context.getSharedPreferences("apiFetch", 0);
    private StandInServer server;

    @Before
    public void server() {
        server = login("tech01", "secret", "1-TECH1");
    }

    /** The stand-in reset, and this technician's login stored as after a log in. */
    static StandInServer login(String user, String password, String techId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("apiFetch", 0).edit().putString("techId", techId)
                .putString("Username", user).putString("Password", password).putString("LoggedIn", "YES").apply();
        return AppDriver.server();
    }

    /** The SR's details, as a list row opens them (they store the SR's row id and flags for the screens after). */
    static AppDriver details(String srNumber, String customer) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("apiFetch", 0).edit().putString("Serialno", srNumber).apply();
        AppDriver app = new AppDriver().open(SrCustomerDetails.class, new Intent(context, SrCustomerDetails.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains(customer), 8000));
        return app;
    }

    /** The SR's details, then START VISIT, which leads to the update screen. */
    private AppDriver updateScreen(String srNumber, String customer) {
        AppDriver app = details(srNumber, customer);
        app.click("START VISIT");
        assertTrue(app.next(8000) instanceof UpdateSrActivity);
        // the fields show once the server's time has come (QueryTechnician)
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains("SUBMIT"), 8000));
        return app;
    }

    /** A date so many days before today as the purchase-date field shows it. */
    static String daysAgo(int days) {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** Scans the serial (the first SCAN asks for the camera), fills the purchase and submits it. */
    private Activity submit(AppDriver app, String serial, String purchaseDate) {
        app.click("SCAN");
        app.click("SCAN");
        app.answer(AppDriver.scanner(serial));
        // the serial's lookup (GetDetails) answers and resets the purchase fields first
        AppDriver.waitFor(() -> false, 1500);
        app.enter("purchaseDate", purchaseDate);
        app.enter("purchaseFromOnline", "Retail");
        app.enter("purchaseFrom", "Croma - Andheri East");
        app.click("SUBMIT");
        app.click("YES");
        return app.next(8000);
    }

    private JsonObject sr(String srNumber) {
        return server.state().getAsJsonObject("SR Details").getAsJsonObject(srNumber);
    }

    /** Group name -> number of items, as the expandable list of schemes shows them. */
    static Map<String, Integer> schemes(Activity screen) {
        ExpandableListAdapter adapter = ((ExpandableListView) screen.findViewById(R.id.lvExp)).getExpandableListAdapter();
        Map<String, Integer> groups = new HashMap<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            groups.put(adapter.getGroup(i).toString(), adapter.getChildrenCount(i));
        }
        return groups;
    }

    @Test
    public void startVisitUpdatesTheSrAndItsCheckListsTheWarrantyItems() {
        AppDriver app = updateScreen("1-4417700101", "Anil Deshmukh");
        Activity validation = submit(app, "4551234A20C100101", daysAgo(20));

        assertTrue(String.valueOf(validation), validation instanceof SrValidationActivity);
        Map<String, Integer> expected = new HashMap<>();
        expected.put("Warranty", 3);
        expected.put("W5", 1);
        assertEquals(expected, schemes(validation));
        JsonObject sr = sr("1-4417700101");
        assertEquals("4551234A20C100101", sr.get("Serial #").getAsString());
        assertEquals("Croma - Andheri East", sr.get("PurchasedFrom").getAsString());
        assertEquals("Y", sr.get("UPBG CheckSR Flag").getAsString());
        // the request carried the row id of the dealer picked now
        assertEquals("1-H6LH1", server.state().getAsJsonObject("Serials").getAsJsonObject("4551234A20C100101").get("PurchaseFromId").getAsString());

        app.click("NEXT");
        assertTrue(app.next(5000) instanceof ListAttachmentActivity);
        details("1-4417700101", "4551234A20C100101");
    }

    @Test
    public void aFailedCheckGoesToPreValidationAndChangesNothing() {
        AppDriver app = updateScreen("1-4417700101", "Anil Deshmukh");
        Activity next = submit(app, "4551234A20C100101", daysAgo(-5));

        assertTrue(String.valueOf(next), next instanceof PreValidationActivity);
        assertTrue(AppDriver.texts(next.getWindow().getDecorView()).contains("Purchase date cannot be in the future"));
        assertEquals("", sr("1-4417700101").get("Serial #").getAsString());
    }

    @Test
    public void aUnitOutOfWarrantyGoesStraightToTheAttachments() {
        AppDriver app = updateScreen("1-4417700101", "Anil Deshmukh");
        Activity next = submit(app, "4551234A20C100101", daysAgo(7 * 365));

        assertTrue(String.valueOf(next), next instanceof ListAttachmentActivity);
        assertEquals("Out of Warranty", sr("1-4417700101").get("UnitStatus").getAsString());
    }

    @Test
    public void aRepeatDemoShowsItsNotice() {
        // another SR of the same unit with the same call type
        for (com.google.gson.JsonElement listed : server.state().getAsJsonArray("Service Requests")) {
            String number = listed.getAsJsonObject().get("SRNumber").getAsString();
            if (number.equals("1-4417700101") || number.equals("1-4417700102")) listed.getAsJsonObject().addProperty("CallType", "Demo");
        }
        sr("1-4417700102").addProperty("Serial #", "4551234A20C100101");
        AppDriver app = updateScreen("1-4417700101", "Anil Deshmukh");
        Activity validation = submit(app, "4551234A20C100101", daysAgo(20));

        assertTrue(String.valueOf(validation), validation instanceof SrValidationActivity);
        assertEquals(View.VISIBLE, validation.findViewById(R.id.demoRepeatlayout).getVisibility());
    }

    @Test
    public void theScreenChecksSerialsBeforeAnyRequest() {
        // a stored serial that is not 17 characters: the toast, and the screen still works
        apiFetch.edit().putString("Serialno", "1-4417700101").putString("Serial", "4551234A20").putString("lot", "lotNum")
                .putString("purchasedaterequired", "Y").apply();
        AppDriver app = new AppDriver().open(UpdateSrActivity.class, new Intent(context, UpdateSrActivity.class).putExtra("SRNUMBERINTENT", "1-4417700101"));
        assertTrue(ShadowToast.showedToast("Serial no should be of 17 digit only"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains("SUBMIT"), 8000));
        // the background promo check's toast comes first, so that the ones below are the screen's
        assertTrue(AppDriver.waitFor(() -> "No promotion found for this SR.".equals(ShadowToast.getTextOfLatestToast()), 8000));

        app.enter("lotNum", "4551234A20");
        app.click("SUBMIT");
        assertEquals("Serial no length should be of 17 digit", ShadowToast.getTextOfLatestToast());

        app.enter("lotNum", "4551234A20C100101");
        app.click("SUBMIT");
        assertEquals("Purchase Date is mandatory for this call", ShadowToast.getTextOfLatestToast());

        app.enter("purchaseDate", daysAgo(20));
        app.enter("purchaseFromOnline", "Retail");
        app.enter("purchaseFrom", "Croma - Andheri East");
        app.enter("serialEditText", "4551234A20C200101");
        app.click("SUBMIT");
        assertEquals("Both the serial numbers should be of different units.", ShadowToast.getTextOfLatestToast());

        // the one-year window of the installation rules, counted in whole days
        UpdateSrActivity screen = (UpdateSrActivity) app.current;
        SimpleDateFormat api = new SimpleDateFormat("MM/dd/yyyy");
        assertTrue(screen.getDateWarrantyDifference(api.format(new Date(System.currentTimeMillis() - 365 * 86400000L))));
        assertTrue(!screen.getDateWarrantyDifference(api.format(new Date(System.currentTimeMillis() - 367 * 86400000L))));
    }
}
