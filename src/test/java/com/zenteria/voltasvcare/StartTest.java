/*
 * Launches the app from its launcher and checks where the splash leads: seeding master data on a
 * first run, waiting out a missing network, logging a stored login in again, fetching newer master
 * data first, and resetting a visit left idle too long. The assertions read the next activity
 * AppDriver reports, the "apiFetch" preferences, the SQLite tables opened through
 * MasterDataHandler and FaultFoundHandler, and server.state(). rawRecords counts the records in a
 * raw resource the way the app keeps them, so the seeded row counts are compared against the files
 * themselves.
 */
package com.zenteria.voltasvcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenteria.voltasvcare.splashscreen.Splash;

import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandInServer;

/** The launcher seeds the master data, waits for a network, and logs a stored login in again. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences apiFetch = context.getSharedPreferences("apiFetch", 0);

    private StandInServer server;

    @Before
    public void server() {
        server = AppDriver.server();
    }

    @Test
    public void firstRunSeedsMasterDataThenOpensLogin() throws Exception {
        AppDriver app = new AppDriver().launch();
        Activity next = app.next(10000);
        // With no stored login the launch ends on the login screen.
        assertTrue(next instanceof MainActivity);
        // The app version may be stored after the login screen is up, hence the wait of up to
        // 10000 ms.
        assertTrue(AppDriver.waitFor(() -> "2.38".equals(apiFetch.getString("appVersion", "")), 10000));

        assertEquals(rawRecords(R.raw.querypurchasefrom, false), DatabaseUtils.queryNumEntries(new MasterDataHandler(context).getReadableDatabase(), "MASTER"));
        // The fault table keeps only records whose FLS is not "Y", so its raw count is taken with
        // skipFls set.
        assertEquals(rawRecords(R.raw.queyfaultfound, true), DatabaseUtils.queryNumEntries(new FaultFoundHandler(context).getReadableDatabase(), "faultFound"));
        assertTrue(AppDriver.texts(next.getWindow().getDecorView()).contains("LOGIN"));
    }

    @Test
    public void offlineShowsCheckInternetUntilTheNetworkComesBack() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored; setting null makes the
        // connectivity manager report no network.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDriver app = new AppDriver().launch();
        // The Check Internet dialog appears within 5000 ms when there is no network.
        assertTrue(AppDriver.waitFor(() -> AppDriver.dialog() != null, 5000));
        Dialog dialog = AppDriver.dialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("Check Internet"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restoring the network lets the same launch go on to the login screen without another
        // start, and the dialog is dismissed.
        assertTrue(app.next(8000) instanceof MainActivity);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void storedLoginLogsInAgainSilently() {
        apiFetch.edit().putString("LoggedIn", "YES").putString("Username", "tech01").putString("Password", "secret").apply();
        Activity next = new AppDriver().launch().next(10000);
        assertTrue(next instanceof Attendance);
        // The stored login is sent again and the technician's name, "Ravi", is passed on to
        // Attendance as the "name" extra.
        assertEquals("Ravi", next.getIntent().getStringExtra("name"));
    }

    @Test
    public void storedLoginFetchesChangedMasterDataFirst() {
        JsonObject master = server.state().getAsJsonObject("Master Data");
        // Raising both master-data versions on the server to "1.1" makes the stored login download
        // the lists before going on.
        master.addProperty("PF Version", "1.1");
        master.addProperty("FF Version", "1.1");
        // deepCopy gives the new fault record its own JSON object, so changing it leaves the first
        // record as it is.
        JsonObject fault = master.getAsJsonArray("QueryFaultFound").get(0).getAsJsonObject().deepCopy();
        fault.addProperty("Row Id", "1-NEWFAULT");
        fault.addProperty("Closure Flag", "N");
        // FLS "N" keeps the new row from being skipped, as FLS "Y" rows are.
        fault.addProperty("FLS", "N");
        master.getAsJsonArray("QueryFaultFound").add(fault);
        apiFetch.edit().putString("LoggedIn", "YES").putString("Username", "tech01").putString("Password", "secret").apply();

        // Twenty seconds allows for the master-data download that comes before Attendance.
        Activity next = new AppDriver().launch().next(20000);
        assertTrue(next instanceof Attendance);
        assertEquals("1.1", apiFetch.getString("dbVersionPurchase", ""));
        assertEquals("1.1", apiFetch.getString("dbVersionFault", ""));
        // The new fault row is present exactly once in the local table.
        assertEquals(1, DatabaseUtils.queryNumEntries(new FaultFoundHandler(context).getReadableDatabase(), "faultFound", "rowId = ?", new String[]{"1-NEWFAULT"}));
    }

    @Test
    public void aVisitIdleForFourHoursIsResetAtTheStart() {
        // A start time five hours back, in the same MM/dd/yyyy HH:mm:ss pattern the app parses.
        String fiveHoursAgo = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 5 * 3600_000L));
        apiFetch.edit().putString("LoggedIn", "YES").putString("Username", "tech01").putString("Password", "secret")
                .putString("StartDate", fiveHoursAgo).putString("ActiveSrNumber", "1-4417700101").apply();
        assertTrue(new AppDriver().launch().next(10000) instanceof Attendance);
        // The default is null, so a key that was removed rather than cleared to "" would also fail
        // here.
        assertEquals("", apiFetch.getString("StartDate", null));
        assertEquals("", apiFetch.getString("ActiveSrNumber", null));

        Splash splash = new Splash();
        // Exactly four hours apart (08:00 to 12:00) counts as idle too long, and half an hour
        // (12:30 to 13:00) does not.
        assertTrue(splash.dateDifference("12/17/2026 08:00:00", "12/17/2026 12:00:00"));
        assertFalse(splash.dateDifference("12/17/2026 12:30:00", "12/17/2026 13:00:00"));
    }

    /** How many records of a raw master-data file the app keeps (fault rows of FLS "Y" are skipped). */
    private long rawRecords(int raw, boolean skipFls) throws Exception {
        // The raw resource is parsed with Gson as one JSON array of records.
        JsonArray records = new JsonParser().parse(new InputStreamReader(context.getResources().openRawResource(raw), "UTF-8")).getAsJsonArray();
        long kept = 0;
        for (JsonElement record : records) {
            // With skipFls set, records whose FLS equals "Y" in any letter case are not counted; a
            // record without FLS makes get return null and the call throw.
            if (!skipFls || !"Y".equalsIgnoreCase(record.getAsJsonObject().get("FLS").getAsString())) kept++;
        }
        return kept;
    }
}
