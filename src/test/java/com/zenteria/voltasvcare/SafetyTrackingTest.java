/*
 * Covers attendance marking through CheckAttendance and LocationFetchService, feeding GPS fixes
 * through Robolectric's location manager and reading the server's "Safety Log" and "Visit Tracks".
 * Most tests use startService(), which edits tech01's Technician Master on the server, reopens
 * CheckAttendance so that the master is loaded into AppController's shared Body, and then starts
 * the service directly. fix() builds each fix from a running north offset and a counter that
 * spaces fixes 2 s apart. log() and tracks() read the server while holding its lock.
 */
package com.zenteria.voltasvcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenteria.voltasvcare.modules.activities.CheckAttendance;
import com.zenteria.voltasvcare.modules.base.AppController;
import com.zenteria.voltasvcare.modules.locationServices.LocationFetchService;
import com.zenteria.voltasvcare.modules.models.checkAttendance.Body;
import com.zenteria.voltasvcare.modules.models.checkAttendance.UPBGTechnicianMaster;
import com.zenteria.voltasvcare.ServiceRequests.TodaysAppointment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.StandInServer;

/** Safety tracking: attendance selfie and transport, the location service, its alerts and the track upload. */
@RunWith(RobolectricTestRunner.class)
public class SafetyTrackingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences apiFetch = context.getSharedPreferences("apiFetch", 0);
    private StandInServer server;
    private AppDriver app;
    private ServiceController<LocationFetchService> service;
    /**
     * Accumulated north offset in degrees, added by fix() to the base latitude.
     */
    private double north;
    /**
     * Fix counter that starts at 1; fix n gets an elapsed realtime of n times 2 s.
     */
    private long fixes = 1;

    @Before
    public void loggedIn() {
        server = AppDriver.server();
        apiFetch.edit().putString("LoggedIn", "YES").putString("Username", "tech01").putString("Password", "secret")
                .putString("techId", "1-TECH1").putString("visitId", "1-VIS102").apply();
        // Grants location, camera and storage permissions up front so that no permission prompt
        // interrupts the screens or the service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        // Destroys both the directly built service and any service started through the driver, so
        // that none keep receiving fixes after the test.
        if (service != null) service.destroy();
        if (app != null) for (ServiceController<?> started : app.services) started.destroy();
    }

    @Test
    public void markingFromTodaysAppointmentTracksTheVisitAndLogsSpeeding() {
        app = new AppDriver().open(SRListMain.class, null);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains(SRListMain.TODAY), 8000));
        app.click(SRListMain.TODAY);
        assertTrue(app.next(3000) instanceof TodaysAppointment);
        app.click("1-4417700102");
        assertTrue(app.next(3000) instanceof CheckAttendance);
        // Waits until CheckAttendance has loaded the technician master into the shared Body.
        assertTrue(AppDriver.waitFor(() -> body().getSiebelMessage() != null, 8000));
        app.enter("transportModeSpinner", "Private");
        app.enter("transportSpinner", "2 Wheeler");
        app.click("TAKE SELFIE");
        app.answer(AppDriver.camera());
        app.click("MARK ATTENDANCE");
        assertTrue(app.next(3000) instanceof SrCustomerDetails);
        // Marking attendance started exactly one service through the driver.
        assertEquals(1, app.services.size());
        // The flag is "N" before the first track upload and turns "Y" after it.
        assertEquals("N", master().getsTrackVisitDetails());

        fix(90, 0);
        // The 25 s limit covers the service's 15 s timer, which sends the track.
        assertTrue(AppDriver.waitFor(() -> log("Speed").size() > 0 && tracks().size() > 0, 25000));
        JsonObject track = tracks().get(0).getAsJsonObject();
        assertEquals("1-TECH1", track.get("techId").getAsString());
        assertEquals("1-VIS102", track.get("visitId").getAsString());
        // The first fix adds no offset, so its latitude is the base 19.076.
        assertEquals(19.076, track.getAsJsonArray("lnglat").get(0).getAsJsonObject().get("lat").getAsDouble(), 0.001);
        assertEquals("90.0", log("Speed").get(0).getAsJsonObject().get("sActual").getAsString());
        assertEquals("Y", master().getsTrackVisitDetails());
    }

    @Test
    public void theSpeedLimitIs60FromTheWindowsFirstMinuteAnd50OutsideIt() {
        // The window starts at the current minute, so the fixes fall in its first minute.
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        startService("sStartTime", now, "sEndTime", "23:59");
        fix(55, 0);
        // 55 km/h is under 60 and 65 km/h is over it, so only the second fix is logged, with
        // threshold 60.
        fix(65, 0);
        assertTrue(AppDriver.waitFor(() -> log("Speed").size() > 0, 8000));
        AppDriver.waitFor(() -> false, 500);
        assertEquals(1, log("Speed").size());
        assertEquals("60.0", log("Speed").get(0).getAsJsonObject().get("sThreshold").getAsString());
        service.destroy();

        // Two hours ahead, as both start and end, so the current time is outside the window and 55
        // km/h exceeds the limit of 50.
        String later = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + 2 * 3600_000L));
        startService("sStartTime", later, "sEndTime", later);
        fix(55, 0);
        assertTrue(AppDriver.waitFor(() -> log("Speed").size() > 1, 8000));
        assertEquals("50.0", log("Speed").get(1).getAsJsonObject().get("sThreshold").getAsString());
    }

    @Test
    public void standingStillPastTheIdleTimeRaisesOneIdleAlert() {
        startService("nIdleTimeMaster", "0");
        // With an idle time of "0", the first still fix raises nothing, the second raises one
        // alert, and the third raises no further alert.
        fix(0, 0);
        AppDriver.waitFor(() -> false, 500);
        assertEquals(0, log("IdleTime").size());
        fix(0, 0);
        assertTrue(AppDriver.waitFor(() -> log("IdleTime").size() > 0, 8000));
        fix(0, 0);
        AppDriver.waitFor(() -> false, 500);
        assertEquals(1, log("IdleTime").size());
    }

    @Test
    public void movingPastTheDistanceThresholdRaisesTheDistanceAlert() {
        // After 600 m in total no Distance alert is logged; after 1200 m in total one is logged.
        startService("nDistanceThreshold", "1");
        fix(30, 0);
        fix(30, 600);
        AppDriver.waitFor(() -> false, 500);
        assertEquals(0, log("Distance").size());
        fix(30, 600);
        assertTrue(AppDriver.waitFor(() -> log("Distance").size() > 0, 8000));
    }

    @Test
    public void aRefusedTrackUploadKeepsItsPointsForTheNextOne() throws Exception {
        startService();
        // An unknown technician id makes the server refuse the track with HTTP 400.
        apiFetch.edit().putString("techId", "1-NOBODY").apply();
        fix(20, 0);
        timerTick();
        assertTrue(AppDriver.waitFor(() -> "Visit track not saved (HTTP 400)".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(0, tracks().size());

        apiFetch.edit().putString("techId", "1-TECH1").apply();
        fix(20, 40);
        timerTick();
        assertTrue(AppDriver.waitFor(() -> tracks().size() > 0, 8000));
        // The refused point is kept and sent with the new one, so the saved track holds 2 points.
        assertEquals(2, tracks().get(0).getAsJsonObject().getAsJsonArray("lnglat").size());
    }

    @Test
    public void turningGpsOffAndOnIsToldToTheTechnician() {
        startService();
        LocationManager gps = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertTrue(AppDriver.waitFor(() -> "GPS disabled".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 3000));
        android.app.NotificationManager notifications = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Disabling GPS posts notification 1 titled "GPS Disabled"; enabling GPS removes it again.
        assertEquals("GPS Disabled", shadowOf(notifications).getNotification(1).extras.getString(android.app.Notification.EXTRA_TITLE));
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(AppDriver.waitFor(() -> "GPS enabled".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals(null, shadowOf(notifications).getNotification(1));
    }

    @Test
    public void theTechnicianMasterReadsOneObjectOrAListAlike() {
        // The same field given once as an object and once as an array; Body reads both as lists.
        Body one = new Gson().fromJson("{\"SiebelMessage\":{\"UPBGTechnicianMaster\":{\"sTechId\":\"1-TECH3\",\"UPBGHelper\":{\"sHelpId\":\"1-HLP31\"}}}}", Body.class);
        Body two = new Gson().fromJson("{\"SiebelMessage\":{\"UPBGTechnicianMaster\":[{\"sTechId\":\"1-TECH1\",\"UPBGHelper\":[{\"sHelpId\":\"1-HLP11\"},{\"sHelpId\":\"1-HLP12\"}]}]}}", Body.class);
        assertEquals("1-TECH3", one.getSiebelMessage().getUPBGTechnicianMaster().get(0).getsTechId());
        assertEquals(1, one.getSiebelMessage().getUPBGTechnicianMaster().get(0).getUPBGHelper().size());
        assertEquals(2, two.getSiebelMessage().getUPBGTechnicianMaster().get(0).getUPBGHelper().size());
    }

    /** Changes tech01's master at the stand-in, lets CheckAttendance load it and starts the service as MARK does. */
    private void startService(String... keysAndValues) {
        JsonObject master = server.state().getAsJsonObject("Technician Master").getAsJsonObject("1-TECH1");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = keysAndValues[i];
            // Keys that start with "s" and end in "Time", such as sStartTime, go into
            // UPBGSpeedLimitMasterGlobal; others, such as nIdleTimeMaster, go on the master
            // itself.
            JsonElement holder = key.startsWith("s") && key.endsWith("Time") ? master.getAsJsonObject("UPBGSpeedLimitMasterGlobal") : master;
            holder.getAsJsonObject().addProperty(key, keysAndValues[i + 1]);
        }
        // Clearing the message makes the wait below pass only after CheckAttendance has loaded the
        // edited master.
        body().setSiebelMessage(null);
        new AppDriver().open(CheckAttendance.class, new Intent(context, CheckAttendance.class));
        assertTrue(AppDriver.waitFor(() -> body().getSiebelMessage() != null, 8000));
        // Builds the service and sends it one start command with flags 0 and start id 1.
        service = Robolectric.buildService(LocationFetchService.class).create().startCommand(0, 1);
        // Lets 200 ms pass so that the service can set itself up before fixes arrive.
        AppDriver.waitFor(() -> false, 200);
    }

    /** What the service's 15 s timer does, without waiting for it. */
    private void timerTick() throws Exception {
        // Reaches the service's private inner TimerLocationTask through its constructor, which
        // takes the enclosing service.
        java.lang.reflect.Constructor<?> task = Class.forName(LocationFetchService.class.getName() + "$TimerLocationTask").getDeclaredConstructor(LocationFetchService.class);
        task.setAccessible(true);
        ((Runnable) task.newInstance(service.get())).run();
    }

    /** One GPS fix at this speed, metres further north than the last. */
    private void fix(double kmh, double metres) {
        // One degree of latitude is taken as 111320 m, so 600 m adds about 0.00539°.
        north += metres / 111320;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.0760 + north);
        fix.setLongitude(72.8777);
        // Location speed is in m/s: 90 km/h becomes 25 m/s.
        fix.setSpeed((float) (kmh / 3.6));
        fix.setTime(System.currentTimeMillis());
        // a fix every 2 s, the rate the service asks for
        fix.setElapsedRealtimeNanos(fixes++ * 2_000_000_000L);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Lets 50 ms pass so that the fix is delivered before the next step.
        AppDriver.waitFor(() -> false, 50);
    }

    private static Body body() {
        // All reads go through AppController's single shared Body, which CheckAttendance fills.
        return AppController.getInstance().getSingleInstance().getBody();
    }

    private static UPBGTechnicianMaster master() {
        assertNotNull(body().getSiebelMessage());
        return body().getSiebelMessage().getUPBGTechnicianMaster().get(0);
    }

    private JsonArray tracks() {
        synchronized (server) {
            // Returns a copy, so later writes by the service do not change what the test inspects.
            return server.state().getAsJsonArray("Visit Tracks").deepCopy();
        }
    }

    private JsonArray log(String type) {
        JsonArray entries = new JsonArray();
        synchronized (server) {
            // Keeps only entries whose "sType" equals the requested type, in log order.
            for (JsonElement entry : server.state().getAsJsonArray("Safety Log")) {
                if (entry.getAsJsonObject().get("sType").getAsString().equals(type)) entries.add(entry);
            }
        }
        return entries;
    }
}
