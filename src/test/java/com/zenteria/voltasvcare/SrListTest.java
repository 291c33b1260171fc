/*
 * Exercises marking attendance, the home screen's per-list SR counts, opening a list and one of
 * its rows, and the attendance re-check when the app returns to the foreground, all driven through
 * AppDriver against the server from AppDriver.server(). The @Before method stores no login, so
 * each test writes only the preferences it needs, through storeLogin or direct puts.
 */
package com.zenteria.voltasvcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import com.zenteria.voltasvcare.ServiceRequests.Open;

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

/** Attendance, the SR lists, and the attendance re-check on a return to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class SrListTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences apiFetch = context.getSharedPreferences("apiFetch", 0);
    private StandInServer server;

    @Before
    public void server() {
        server = AppDriver.server();
    }

    private void storeLogin(String user, String password) {
        // Writes what a past login leaves behind: LoggedIn "YES" and the credentials, but no
        // techId.
        apiFetch.edit().putString("LoggedIn", "YES").putString("Username", user).putString("Password", password).apply();
    }

    @Test
    public void markingAttendanceRecordsItAndOpensTheSrList() {
        storeLogin("tech01", "secret");
        apiFetch.edit().putString("techId", "1-TECH1").apply();
        AppDriver app = new AppDriver().launch();
        // With a stored login the launch passes through to Attendance; 10000 ms covers the
        // launch's own requests.
        assertTrue(app.next(10000) instanceof Attendance);
        app.click("MARK ATTENDANCE");
        assertTrue(app.next(8000) instanceof SRListMain);

        // Formatted with the same MM/dd/yyyy pattern that the app's "attendDate" is compared
        // against.
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        assertEquals(today, apiFetch.getString("attendDate", ""));
        // A loose check that the attendance record reached the server: today's date appears
        // somewhere in its state's JSON text.
        assertTrue(server.state().toString().contains(today));
    }

    @Test
    public void aRefusedAttendanceStaysOnTheScreen() {
        // A technician id the server refuses, so the request fails as the toast below expects.
        apiFetch.edit().putString("techId", "1-NOBODY").apply();
        AppDriver app = new AppDriver().open(Attendance.class, new Intent(context, Attendance.class).putExtra("name", "Ravi"));
        app.click("MARK ATTENDANCE");
        assertTrue(AppDriver.waitFor(() -> "Attendance could not be marked. Please try again.".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // No screen may start within 500 ms of the refusal.
        assertEquals(null, app.next(500));
        assertTrue(!app.current.isFinishing());
    }

    @Test
    public void theHomeCountsEachListAndOpensItWithItsSrs() {
        apiFetch.edit().putString("techId", "1-TECH1").apply();
        AppDriver app = new AppDriver().open(SRListMain.class, null);
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).toString(), AppDriver.waitFor(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains("ALL"), 8000));
        List<String> home = AppDriver.texts(app.current.getWindow().getDecorView());
        // Each count is the text that follows its label in the window's text order, so these
        // checks rely on every count view coming right after its label; the totals are 2, 2, 4, 1
        // and 6.
        assertEquals(home.toString(), "2", home.get(home.indexOf(SRListMain.TODAY) + 1));
        assertEquals("2", home.get(home.indexOf(SRListMain.OPEN_TODAY) + 1));
        assertEquals("4", home.get(home.indexOf(SRListMain.OPEN) + 1));
        assertEquals("1", home.get(home.indexOf(SRListMain.PENDING) + 1));
        assertEquals("6", home.get(home.indexOf(SRListMain.ALL) + 1));

        app.click(SRListMain.OPEN);
        Activity open = app.next(3000);
        assertTrue(open instanceof Open);
        RecyclerView rows = open.findViewById(R.id.recycler_view_today);
        // The Open list holds as many rows as the home screen's OPEN count.
        assertEquals(4, rows.getAdapter().getItemCount());

        app.click("1-4417700104");
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SrCustomerDetails.class.getName(), details.getComponent().getClassName());
        // Tapping a row stores its SR number under "Serialno", where the details screen reads it.
        assertEquals("1-4417700104", apiFetch.getString("Serialno", ""));
    }

    @Test
    public void returningToTheForegroundWithoutAttendanceOpensAttendance() {
        storeLogin("tech03", "secret3");
        AppDriver app = new AppDriver().open(SRListMain.class, null);
        app.backgroundAndBack();
        // With tech03's login, a return to the foreground starts no screen within 3000 ms.
        assertEquals(null, app.next(3000));

        storeLogin("tech01", "secret");
        app.backgroundAndBack();
        Activity next = app.next(8000);
        // With tech01's login the same return opens Attendance, with an extra that marks it as
        // coming from the foreground re-check.
        assertTrue(next instanceof Attendance);
        assertTrue(next.getIntent().getBooleanExtra("foregroundStateAttendance", false));
    }
}
