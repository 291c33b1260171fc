/*
 * Types credentials into MainActivity and presses LOGIN, then checks where the app goes next, what
 * it stored in the "apiFetch" preferences, and which toast or dialog appears when a login is
 * refused. Some tests edit the server's state before logging in, either to change the active
 * version or to add master data. The accounts are the server's technicians: tech01 goes on to
 * Attendance, tech02 is inactive, and tech03 goes to the SR list.
 */
package com.zenteria.voltasvcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Logging in on MainActivity through QueryTechnician. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences apiFetch = context.getSharedPreferences("apiFetch", 0);
    private StandInServer server;
    private AppDriver app;

    @Before
    public void openLogin() {
        server = AppDriver.server();
        // Opened with no intent, so the test starts on a fresh login screen.
        app = new AppDriver().open(MainActivity.class, null);
    }

    private void logIn(String user, String password) {
        ((EditText) app.current.findViewById(R.id.edtUsername)).setText(user);
        ((EditText) app.current.findViewById(R.id.edtPassword)).setText(password);
        app.click("LOGIN");
    }

    private boolean toast(String text) {
        // Polls the latest toast for up to 8 s until its text matches exactly.
        return AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    @Test
    public void rightCredentialsStoreTheLoginAndOpenAttendance() {
        logIn("tech01", "secret");
        Activity next = app.next(8000);
        assertTrue(next instanceof Attendance);
        // A successful login stores the flag, the username and the technician id that other
        // screens read.
        assertEquals("YES", apiFetch.getString("LoggedIn", ""));
        assertEquals("tech01", apiFetch.getString("Username", ""));
        assertEquals("1-TECH1", apiFetch.getString("techId", ""));
    }

    @Test
    public void attendanceAlreadyMarkedOpensTheSrList() {
        logIn("tech03", "secret3");
        assertTrue(app.next(8000) instanceof SRListMain);
    }

    @Test
    public void refusalsShowTheirMessages() {
        logIn("", "secret");
        assertTrue(toast("Username is required"));
        logIn("tech01", "wrong");
        // The message is matched exactly, including its double space.
        assertTrue(toast("Wrong  username and password combination,Please try again."));
        logIn("tech02", "secret");
        assertTrue(toast("ID InActive"));
        // After all three refusals the app is still on the login screen.
        assertEquals(null, app.next(500));
    }

    @Test
    public void anotherActiveVersionAsksForTheUpdate() {
        // An "Active Version" different from the app's own makes login show an Update dialog
        // instead of moving on.
        server.state().addProperty("Active Version", "2.39");
        logIn("tech01", "secret");
        assertTrue(AppDriver.waitFor(() -> AppDriver.dialog() != null
                && AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("Update"), 8000));
        assertEquals(null, app.next(500));
    }

    @Test
    public void newMasterDataVersionsAreFetchedIntoSqlite() {
        JsonObject master = server.state().getAsJsonObject("Master Data");
        master.addProperty("PF Version", "1.1");
        master.addProperty("FF Version", "1.1");
        // deepCopy keeps the new dealer separate from the first entry, so editing it leaves that
        // entry unchanged.
        JsonObject dealer = master.getAsJsonArray("QueryPurchaseFrom").get(0).getAsJsonObject().deepCopy();
        dealer.addProperty("Row Id", "1-NEWDLR");
        dealer.addProperty("Division Name", "New Dealer");
        master.getAsJsonArray("QueryPurchaseFrom").add(dealer);

        logIn("tech01", "secret");
        assertTrue(app.next(15000) instanceof Attendance);
        // New "PF Version" and "FF Version" values make login fetch both tables and store the
        // versions it fetched.
        assertEquals("1.1", apiFetch.getString("dbVersionPurchase", ""));
        assertEquals("1.1", apiFetch.getString("dbVersionFault", ""));
        // The added dealer can be found in SQLite by its division name.
        assertEquals("1-NEWDLR", new MasterDataHandler(context).getRowID(new MasterDataHandler(context).getReadableDatabase(), "New Dealer"));
        Cursor faults = new FaultFoundHandler(context).getReadableDatabase().rawQuery("SELECT DISTINCT closureFlag FROM faultFound", null);
        // The fetched fault table holds two distinct closureFlag values.
        assertEquals(2, faults.getCount());
    }
}
