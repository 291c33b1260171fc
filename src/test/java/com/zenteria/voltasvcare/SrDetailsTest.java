/*
 * Exercises the SR details screen and the screens it leads to under Robolectric, against the
 * server that AppDriver.server() returns, and checks what each screen shows and what it writes to
 * the "apiFetch" preferences or to server.state(). The @Before method stores a logged-in
 * technician, and each test then opens an activity through AppDriver and polls with waitFor until
 * the asynchronous response is on screen. The visit-lock tests use visitInProgressOn102 to set a
 * visit's "ActualStartDate" in server.state() before opening a screen, and startOf to read it back
 * afterwards, so the lock is checked at the server and not only on screen.
 */
package com.zenteria.voltasvcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenteria.voltasvcare.WorkMangerAttachment.ListAttachmentActivity;
import com.zenteria.voltasvcare.ServiceRequests.ListAdapter;
import com.zenteria.voltasvcare.ServiceRequests.Open;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * The SR details and their side screens (visits, PM schedule, troubleshooting links) and the SR list rows,
 * starting and resetting a visit (the technician lock), and logging out from the SR details.
 */
@RunWith(RobolectricTestRunner.class)
public class SrDetailsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE; this is the preferences file the app reads its session and
     * current SR from, so the tests seed and assert through it.
     */
    private final SharedPreferences apiFetch = context.getSharedPreferences("apiFetch", 0);
    private StandInServer server;

    @Before
    public void server() {
        // A fresh server is taken before every test, and the tests read or change its JSON through
        // server.state().
        server = AppDriver.server();
        // These four keys make each screen act as for technician "1-TECH1" logged in as tech01;
        // apply() updates the in-memory preferences at once, so the screen opened next reads them.
        apiFetch.edit().putString("techId", "1-TECH1").putString("Username", "tech01").putString("Password", "secret")
                .putString("LoggedIn", "YES").apply();
    }

    /** The stand-in's start time of the visit; "" when it is not locked. */
    private String startOf(String srNumber, String visitId) {
        // Looks up the SR under "SR Details" and scans its "Visits" array; an SR number missing
        // from the state makes getAsJsonObject return null and the loop throw.
        for (JsonElement visit : server.state().getAsJsonObject("SR Details").getAsJsonObject(srNumber).getAsJsonArray("Visits")) {
            if (visit.getAsJsonObject().get("VisitId").getAsString().equals(visitId)) {
                return visit.getAsJsonObject().get("ActualStartDate").getAsString();
            }
        }
        // An unknown visit id fails the test instead of returning "", so a mistyped id cannot pass
        // as an unlocked visit.
        throw new AssertionError("no visit " + visitId);
    }

    /** SR 1-4417700102's visit locked, as its START VISIT and the attachment screen leave it. */
    private void visitInProgressOn102() {
        JsonObject visit = server.state().getAsJsonObject("SR Details").getAsJsonObject("1-4417700102").getAsJsonArray("Visits").get(0).getAsJsonObject();
        // A non-empty start time is what marks the visit as locked at the server.
        visit.addProperty("ActualStartDate", "12/17/2026 09:00:00");
        // The app-side half of the same lock: UpdateKey "YES" with the SR number and visit id that
        // match the server's visit, so the app treats it as its own open visit.
        apiFetch.edit().putString("UpdateKey", "YES").putString("ActiveSrNumber", "1-4417700102").putString("visitId", "1-VIS010201").apply();
    }

    /** Opens the SR's details as a list row does and waits for them. */
    private AppDriver details(String srNumber, String customer) {
        // The details screen takes its SR from "Serialno" and not from the intent, which carries
        // no extras; SrListTest checks that a list row stores it there.
        apiFetch.edit().putString("Serialno", srNumber).apply();
        AppDriver app = new AppDriver().open(SrCustomerDetails.class, new Intent(context, SrCustomerDetails.class));
        // The customer name appearing in the window's texts shows that the details response has
        // been bound; the wait is up to 8000 ms.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains(customer), 8000));
        return app;
    }

    @Test
    public void theDetailsShowTheSrAndLeadToTheDialerMapAndTroubleshootingPages() {
        AppDriver app = details("1-4417700102", "Priya Venkataraman");
        List<String> texts = AppDriver.texts(app.current.getWindow().getDecorView());
        // The full text list is the failure message, so a mismatch shows everything the screen
        // rendered.
        assertTrue(texts.toString(), texts.contains("1102,Lake Castle,Hiranandani Gardens,Powai,Mumbai,400076"));
        assertTrue(texts.contains("Today  @ 3:30 PM"));
        assertTrue(texts.contains("4551234A19C100102"));
        // The details response also stores the SR's and account's row ids for later screens; the
        // PM schedule test feeds "Account_Id" in the same way.
        assertEquals("1-SR0102", apiFetch.getString("sr_Id", ""));
        assertEquals("1-ACC0102", apiFetch.getString("Account_Id", ""));

        app.click("Call");
        // The Call button offers both numbers in a chooser dialog instead of dialling one
        // directly.
        assertEquals("[Please select a number, Phone Number:9820000102, Registered Number:9820000199]",
                AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).toString());
        app.click("Registered Number:9820000199");
        // getNextStartedActivity hands back the intent the app started; ACTION_DIAL opens the
        // dialer with the number filled in rather than placing the call.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9820000199", dial.getDataString());

        app.click("Map");
        // The map link is the query URL with the address appended exactly as it appears on screen.
        assertEquals("http://maps.google.co.in/maps?q=1102,Lake Castle,Hiranandani Gardens,Powai,Mumbai,400076",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        app.click("Videos");
        Activity videos = app.next(3000);
        assertTrue(videos instanceof VideoActivity);
        RecyclerView links = videos.findViewById(R.id.videoRecycleViewContainertheme2);
        // The troubleshooting links load asynchronously, so the test waits until the adapter
        // exists and holds all 5 rows.
        assertTrue(AppDriver.waitFor(() -> links.getAdapter() != null && links.getAdapter().getItemCount() == 5, 8000));
        app.click("Electric Shock");
        Activity page = app.next(3000);
        assertTrue(page instanceof WebViewActivity);
        // The link's URL and its type "Html" travel as intent extras to WebViewActivity.
        assertEquals("https://api.service.example/content/earthing-check.html", page.getIntent().getStringExtra("webviewvalue"));
        assertEquals("Html", page.getIntent().getStringExtra("VideoType"));

        // a page whose certificate is not trusted is not loaded
        WebView web = page.findViewById(R.id.webViewtext);
        // Index 0 records proceed() and index 1 records cancel(); an array is used because the
        // anonymous handler can only change the contents of a captured final variable.
        boolean[] answer = new boolean[2];
        // Calls the page's WebViewClient directly with an untrusted-CA error and a handler that
        // only records which answer it got.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = true;
            }

            @Override
            public void cancel() {
                answer[1] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("api.service.example", "Unknown CA", "", ""), "https://api.service.example/"));
        assertEquals("[SSL Certificate Error, The certificate authority is not trusted. The page cannot be opened safely., OK]",
                AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).toString());
        app.click("OK");
        // After OK the handler must have been cancelled and never told to proceed.
        assertTrue(!answer[0] && answer[1]);
    }

    @Test
    public void theSeverityIconFollowsTheSrsSeverity() {
        // Expected drawable per customer: SR 101 normal, SR 102 electric shock, SR 105 fire.
        Map<String, Integer> icons = new HashMap<>();
        icons.put("Anil Deshmukh", R.drawable.normal);
        icons.put("Priya Venkataraman", R.drawable.electricshock);
        icons.put("Rajesh Kumar", R.drawable.fire);
        String[] srs = {"1-4417700101", "1-4417700102", "1-4417700105"};
        String[] customers = {"Anil Deshmukh", "Priya Venkataraman", "Rajesh Kumar"};
        for (int i = 0; i < srs.length; i++) {
            AppDriver app = details(srs[i], customers[i]);
            ImageView severity = app.current.findViewById(R.id.casuality);
            // getCreatedFromResId identifies which drawable resource the ImageView holds; the
            // customer name is the failure message.
            assertEquals(customers[i], (int) icons.get(customers[i]), shadowOf(severity.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void warrantyAsksForTheCheckSrFirstWithoutItsFlag() {
        AppDriver app = details("1-4417700101", "Anil Deshmukh");
        // Opening SR 101's details stores its check-SR flag as "N", the condition the warranty tap
        // is refused under.
        assertEquals("N", apiFetch.getString("upbgchecksrflag", ""));
        app.current.findViewById(R.id.imageView4).performClick();
        assertEquals("Please do Check Sr First", ShadowToast.getTextOfLatestToast());
        // No activity may start within 1000 ms of the refused tap.
        assertNull(app.next(1000));
        assertTrue(!app.current.isFinishing());
    }

    @Test
    public void theVisitHistoryMarksAnFlsVisitThatFollowsANormalOne() {
        // Unlike the details screen, the visit history takes its SR number from the SRNUMBERINTENT
        // extra.
        AppDriver app = new AppDriver().open(VisitDetails.class, new Intent(context, VisitDetails.class).putExtra("SRNUMBERINTENT", "1-4417700103"));
        ExpandableListView visits = app.current.findViewById(R.id.lvExp);
        assertTrue(AppDriver.waitFor(() -> visits.getExpandableListAdapter().getGroupCount() == 2, 8000));
        String earlier = (String) visits.getExpandableListAdapter().getGroup(0);
        String later = (String) visits.getExpandableListAdapter().getGroup(1);
        // Group titles begin with the visit's ordinal and end in "/Y" only for the FLS visit, here
        // the second one.
        assertTrue(earlier, earlier.startsWith("1/") && !earlier.endsWith("/Y"));
        assertTrue(later, later.startsWith("2/") && later.endsWith("/Y"));
        assertEquals(6, visits.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("Fault Found:Fan Motor Faulty: ", visits.getExpandableListAdapter().getChild(1, 0));
        // Passing null as convertView makes the adapter build a fresh row; child 2 of the later
        // visit is its remark, and the expected text keeps its leading space.
        View remark = visits.getExpandableListAdapter().getChildView(1, 2, false, null, visits);
        assertEquals(" Tray cracked at 12:30, part ordered", ((TextView) remark.findViewById(R.id.lblListItem1)).getText().toString());
        assertEquals(3, visits.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void thePmScheduleListsThePlansWhosePeriodHoldsTodayStartAndEndIncluded() {
        // The PM schedule loads the plans of the account stored under "Account_Id" and takes no
        // intent.
        apiFetch.edit().putString("Account_Id", "1-ACC0106").apply();
        AppDriver app = new AppDriver().open(PMSchedulingActivity.class, null);
        ExpandableListView plans = app.current.findViewById(R.id.lvPM);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains("Air Conditioner"), 8000));
        assertEquals(2, plans.getExpandableListAdapter().getGroupCount());
        String types = "";
        // Each group's first child (its PM type) is joined with the group text, so the check below
        // holds whichever order the two plans come in.
        for (int i = 0; i < 2; i++) types += plans.getExpandableListAdapter().getChild(i, 0) + " " + plans.getExpandableListAdapter().getGroup(i) + " ";
        assertTrue(types, types.contains("Type;PM 2 4551234A20D100106") && types.contains("Type;PM 1 4511234A20D200106"));
    }

    @Test
    public void aRecycledListRowShowsItsOwnSrsTimeVipBadgeAndCallType() {
        // Changes the call type of the fourth entry of the server's SR array before the list is
        // fetched.
        JsonObject sr = (JsonObject) server.state().getAsJsonArray("Service Requests").get(3);
        sr.addProperty("CallType", "Demonstration");
        AppDriver app = new AppDriver().open(SRListMain.class, null);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains(SRListMain.OPEN), 8000));
        app.click(SRListMain.OPEN);
        Activity open = app.next(3000);
        assertTrue(open instanceof Open);
        RecyclerView rows = open.findViewById(R.id.recycler_view_today);
        ListAdapter adapter = (ListAdapter) rows.getAdapter();
        Map<String, Integer> positions = new HashMap<>();
        // First pass: binds a fresh holder for each position to map SR numbers to positions, so
        // the test does not depend on how the list is sorted.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ListAdapter.MyViewHolder row = adapter.createViewHolder(rows, 0);
            adapter.bindViewHolder(row, i);
            positions.put(((TextView) row.itemView.findViewById(R.id.serialNumber)).getText().toString(), i);
        }
        // Second pass: one holder is rebound to several SRs in turn, as RecyclerView recycling
        // does, so any view a bind leaves unset would still show the previous SR's value.
        ListAdapter.MyViewHolder row = adapter.createViewHolder(rows, 0);
        TextView times = row.itemView.findViewById(R.id.times);
        TextView ampm = row.itemView.findViewById(R.id.ampm);
        ImageView vip = row.itemView.findViewById(R.id.vip);

        adapter.bindViewHolder(row, positions.get("1-4417700105"));
        assertEquals("12:30 pm", times.getText() + " " + ampm.getText());
        adapter.bindViewHolder(row, positions.get("1-4417700101"));
        assertEquals("Tomorrow", times.getText().toString());
        // A "Tomorrow" row hides the am/pm view, leaving it INVISIBLE.
        assertEquals(View.INVISIBLE, ampm.getVisibility());
        adapter.bindViewHolder(row, positions.get("1-4417700102"));
        // Rebinding to SR 102 must make the am/pm view visible again after the previous bind hid
        // it.
        assertEquals(View.VISIBLE, ampm.getVisibility());
        assertEquals(R.drawable.vip, shadowOf(vip.getDrawable()).getCreatedFromResId());
        adapter.bindViewHolder(row, positions.get("1-4417700104"));
        // The VIP drawable set for SR 102 must be cleared for SR 104, not left over from the last
        // bind.
        assertNull(vip.getDrawable());
        assertEquals("Demonstration", ((TextView) row.itemView.findViewById(R.id.severitybtn)).getText().toString());
    }

    @Test
    public void startVisitLocksTheVisitAtTheServerTimeAndOpensTheAttachments() {
        AppDriver app = details("1-4417700102", "Priya Venkataraman");
        app.click("START VISIT");
        // The lock request goes to the server first, so up to 8000 ms are allowed before the
        // attachment screen opens.
        assertTrue(app.next(8000) instanceof ListAttachmentActivity);
        assertEquals("Technician Lock applied.", ShadowToast.getTextOfLatestToast());
        assertEquals("1-VIS010201", apiFetch.getString("visitId", ""));
        assertFalse(startOf("1-4417700102", "1-VIS010201").isEmpty());
        // The start time the app stores equals the one the server recorded, so the app keeps the
        // server's time and not the device's.
        assertEquals(apiFetch.getString("visitStartDate", ""), startOf("1-4417700102", "1-VIS010201"));
    }

    @Test
    public void aVisitInProgressOffersResetWhichUnlocksIt() {
        visitInProgressOn102();
        AppDriver app = details("1-4417700102", "Priya Venkataraman");
        // With the visit locked, the details screen shows VISIT IN PROGRESS in place of START
        // VISIT.
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).contains("VISIT IN PROGRESS"));
        app.click("RESET");
        app.click("Ok");
        // The reset clears the server's start time asynchronously, hence the wait.
        assertTrue(AppDriver.waitFor(() -> startOf("1-4417700102", "1-VIS010201").isEmpty(), 8000));
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).contains("START VISIT"));
        // The reset also clears the app-side lock flag.
        assertEquals("NO", apiFetch.getString("UpdateKey", ""));
    }

    @Test
    public void theSchemeFlagForbidsAReset() {
        visitInProgressOn102();
        // A "Scheme Flag" of "Y" on the SR is what makes the screen refuse a reset.
        server.state().getAsJsonObject("SR Details").getAsJsonObject("1-4417700102").addProperty("Scheme Flag", "Y");
        AppDriver app = details("1-4417700102", "Priya Venkataraman");
        app.click("RESET");
        assertEquals("You cannot reset the visit.", ShadowToast.getTextOfLatestToast());
        // A condition that never holds turns waitFor into a plain one-second pause, leaving time
        // for any request to reach the server before the start time is checked.
        AppDriver.waitFor(() -> false, 1000);
        assertEquals("12/17/2026 09:00:00", startOf("1-4417700102", "1-VIS010201"));
    }

    @Test
    public void startingASecondSrResetsTheOpenVisitAndLocksTheNewOne() {
        visitInProgressOn102();
        AppDriver app = details("1-4417700101", "Anil Deshmukh");
        app.click("START VISIT");
        // Starting a visit while another SR's visit is open first asks to reset that one, naming
        // its SR number.
        assertEquals("Are you sure you want to reset previously opened visit with SR No: 1-4417700102?",
                AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).get(0));
        app.click("Ok");
        assertTrue(app.next(8000) instanceof UpdateSrActivity);
        // After Ok the old visit is unlocked and the new one locked, so at most one visit holds
        // the technician lock.
        assertEquals("", startOf("1-4417700102", "1-VIS010201"));
        assertFalse(startOf("1-4417700101", "1-VIS010101").isEmpty());
        assertEquals("1-VIS010101", apiFetch.getString("visitId", ""));
    }

    @Test
    public void loggingOutUnlocksTheActiveVisitClearsTheSessionAndShowsTheLogin() {
        visitInProgressOn102();
        AppDriver app = details("1-4417700102", "Priya Venkataraman");
        app.menu("Logout");
        assertTrue(app.next(3000) instanceof MainActivity);
        assertEquals("NO", apiFetch.getString("LoggedIn", ""));
        // Logout clears the active SR number and LoggedIn at once, while the unlock at the server
        // is awaited separately.
        assertEquals("", apiFetch.getString("ActiveSrNumber", ""));
        assertTrue(AppDriver.waitFor(() -> startOf("1-4417700102", "1-VIS010201").isEmpty(), 8000));
    }

    @Test
    public void loggingOutAfterTheActiveVisitHasEndedLeavesItAsItIs() {
        // The preferences name SR 106's visit as active; per the test's name its visit has already
        // ended at the server.
        apiFetch.edit().putString("UpdateKey", "YES").putString("ActiveSrNumber", "1-4417700106").putString("visitId", "1-VIS010601").apply();
        // The server's start time is captured before logging out so it can be compared afterwards.
        String started = startOf("1-4417700106", "1-VIS010601");
        AppDriver app = details("1-4417700106", "Sunita Rao");
        app.menu("Logout");
        assertTrue(app.next(3000) instanceof MainActivity);
        // A two-second pause gives any unlock request time to arrive before the start time is
        // compared.
        AppDriver.waitFor(() -> false, 2000);
        assertEquals(started, startOf("1-4417700106", "1-VIS010601"));
        assertEquals("NO", apiFetch.getString("LoggedIn", ""));
    }
}
