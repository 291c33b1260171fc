/*
 * Runs as a sticky foreground service that gets high-accuracy fused location fixes about every two
 * seconds. Each fix is checked against idle-time, distance and time-of-day speed rules taken from
 * the first technician master record in the shared body. A breach posts a local alert and reports
 * a safety violation through SafetyNotificationManager. A Timer separately posts sendVisitTrack to
 * mHandler every 15 s after a 15 s delay; sendVisitTrack appends the latest fix to a shared LngLat
 * list and uploads it. A GpsReceiver set up in onCreate passes GPS on/off changes back to this
 * service, and onDestroy undoes that setup.
 */
package com.zenteria.voltasvcare.modules.locationServices;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.zenteria.voltasvcare.R;
import com.zenteria.voltasvcare.modules.base.AppController;
import com.zenteria.voltasvcare.modules.broadcastReceiver.GpsReceiver;
import com.zenteria.voltasvcare.modules.enums.SafetyViolationEnum;
import com.zenteria.voltasvcare.modules.interfaces.GpsCallBack;
import com.zenteria.voltasvcare.modules.interfaces.OnResult;
import com.zenteria.voltasvcare.modules.managers.SafetyNotificationManager;
import com.zenteria.voltasvcare.modules.managers.TrackManager;
import com.zenteria.voltasvcare.modules.models.LngLat;
import com.zenteria.voltasvcare.modules.models.checkAttendance.Body;
import com.zenteria.voltasvcare.modules.sessionConfig.SessionConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Service used for fetching speed
 * obtains location updates from the fusedLocationApi every 2 seconds,
 * checks the user speed, idle time and distance in realtime
 * and sends the visit track every 15 seconds.
 */

public class LocationFetchService extends Service implements
        LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GpsCallBack {

    /**
     * Channel used by showNotification for alerts. It is kept apart from the AppController channel
     * that the foreground notification uses.
     */
    private static final String CHANNEL_1_ID = "channel1";
    public static final String TAG = "LocationService";
    /**
     * Both intervals are in milliseconds. Equal values request updates about every 2 s and no
     * faster.
     */
    private static final long INTERVAL = 2000;
    private static final long FASTEST_INTERVAL = 2000;
    private final SessionConfig sessionConfig = AppController.getInstance().getSingleInstance().getSessionConfig();
    private final SafetyNotificationManager safetyNotificationManager = AppController.getInstance().getSingleInstance().getSafteyNotificationManager();
    /**
     * Points waiting to be uploaded, obtained from the AppController singleton; sendVisitTrack
     * appends to this list and clears it.
     */
    private final List<LngLat> locations = AppController.getInstance().getSingleInstance().getLngLats();
    private final TrackManager trackManager = AppController.getInstance().getSingleInstance().getTrackManager();
    private final AppController appController = AppController.getInstance();
    private final Body body = AppController.getInstance().getSingleInstance().getBody();
    private final Handler mHandler = new Handler();
    /**
     * Delay and period for the upload timer, both 15 s.
     */
    public final static long API_CALL_INTERVAL_DELAY = 15000L;
    public final static long API_CALL_INTERVAL = 15000L;
    private GpsReceiver gpsReceiver;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    Location mCurrentLocation;
    private Timer mTimer = null;
    private NotificationManager mNotificationManager;
    Location lStart, lEnd;
    /**
     * Total distance moved, in kilometres. Being static, it outlives a single service instance;
     * stopLocationUpdates and onDestroy reset it to 0.
     */
    static double distance;
    /**
     * Idle limit in milliseconds, converted from minutes: a value of 5 gives 5 * 1000 * 60 =
     * 300000 ms. This and the other record-based fields are set at construction, so the body and
     * the first entry of each list must already exist then.
     */
    public final long IDEAL_TIME = (body.getSiebelMessage().getUPBGTechnicianMaster()
            .get(0).getnIdleTimeMaster()) * 1000 * 60;
    /**
     * Speed in km/h below which a fix counts as idle. The limit is passed through its string form,
     * so a value of 10 becomes 10.0, and a string form that does not parse throws
     * NumberFormatException.
     */
    public final double IDEAL_SPEED = Double.parseDouble(String.valueOf(body.getSiebelMessage().getUPBGTechnicianMaster()
            .get(0).getUPBGSpeedLimitMasterGlobal().get(0).getnSpeedLimit()));
    public final String SPEED_TITLE = "Speed Alert!!!";
    public final String SPEED_MSG = "You have exceeded the maximum speed limit of : ";
    public final String IDEAL_TITLE = "Ideal Alert!!!";
    public final String IDEAL_MSG = "You have been ideal from a long timee ";
    /**
     * Threshold in km, compared against the running total in distance.
     */
    public final double IDEAL_DISTANCE = (body.getSiebelMessage().getUPBGTechnicianMaster()
            .get(0).getnDistanceThreshold());
    /**
     * HH:mm bounds of the 60 km/h window; onCreate parses them into startTime and endTime.
     */
    private final String START_TIME = body.getSiebelMessage().getUPBGTechnicianMaster()
            .get(0).getUPBGSpeedLimitMasterGlobal().get(0).getsStartTime();
    private final String END_TIME = body.getSiebelMessage().getUPBGTechnicianMaster()
            .get(0).getUPBGSpeedLimitMasterGlobal().get(0).getsEndTime();
    private Date startTime = null;
    private Date endTime = null;
    double speed;
    /**
     * Limit chosen for the latest fix; it is also sent with every violation report.
     */
    Double speedLimit = 0.0;
    /**
     * Wall-clock time in ms when the current slow period began; 0 means no slow period is being
     * timed.
     */
    long start = 0;

    /**
     * Parses the window bounds before any fix can arrive. Builds mLocationRequest before
     * connecting, because onConnected passes it on. The timer and receiver start here, so they run
     * even before onStartCommand moves the service to the foreground.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        startTime = parseDate(START_TIME);
        endTime = parseDate(END_TIME);
        createNotificationChannel();
        appController.createLocationTrackingChannel();
        createLocationRequest();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();

        mTimer = new Timer();
        mTimer.schedule(new TimerLocationTask(), API_CALL_INTERVAL_DELAY, API_CALL_INTERVAL);
        gpsReceiver = new GpsReceiver(this);
        registerReceiver(gpsReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        super.onCreate();
    }

    /**
     * Ongoing notification that startForeground needs.
     */
    private Notification getNotification() {
        return new NotificationCompat.Builder(this, AppController.CHANNEL_ID)
                .setContentTitle("Voltas Test")
                .setContentText("Speed is capturing in background")
                .setSmallIcon(R.drawable.applogo)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start. Id 1001 keeps this notification apart from alert id 1, so cancel(1)
        // leaves it in place. START_STICKY asks the system to recreate the service after it is
        // killed.
        startForeground(1001, getNotification());
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Updates are requested only after the client connects. A missing location permission
        // shows up as SecurityException, which is only printed, and then no fixes arrive.
        try {
            Log.e(TAG, "onConnected: connected");
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this
            );
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onDestroy only while the client is connected; it also clears the static distance
     * total.
     */
    protected void stopLocationUpdates() {
        Log.d("Stop updates of ", "location");
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
        distance = 0;
    }


    @Override
    public void onConnectionSuspended(int i) {
        Log.e("connection ", "suspended");
    }

    /**
     * Handles each fix in order: idle timing, distance build-up, then the time-of-day speed check.
     * lStart holds the previous fix and lEnd the current one, so each moving fix adds only the leg
     * since the last fix; lStart moves up at the end.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        // On the first fix, start and end are the same, so the first leg adds 0 km.
        if (lStart == null) {
            lStart = mCurrentLocation;
        }
        lEnd = mCurrentLocation;
        // m/s to km/h
        speed = mCurrentLocation.getSpeed() * 3.6;
        Log.e("speed ", String.format("%.2f", speed));
        // The first slow fix records the start time, and later slow fixes measure how long speed
        // has stayed low. Example with IDEAL_TIME 300000: a slow fix 300000 ms after start raises
        // the idle alert and resets start, so the next alert needs another full period.
        if (speed < IDEAL_SPEED) {
            if (start == 0) {
                start = System.currentTimeMillis();
            } else {
                long end = System.currentTimeMillis();
                long diff = end - start;
                if (diff >= IDEAL_TIME) {
                    Log.e("testing", "Time difference over");
                    showNotification(IDEAL_TITLE, IDEAL_MSG);
                    safetyViolation(SafetyViolationEnum.IdleTime);
                    start=0;

                }


            }

        } else {
            // A fix at or above IDEAL_SPEED ends the idle period and adds the leg length in km: a
            // 25 m leg adds 0.025.
            start = 0;
            distance += ((lStart.distanceTo(lEnd)) / 1000.0);
            // distance is not reset here, so once it passes the threshold, every later moving fix
            // reports again.
            if (distance > IDEAL_DISTANCE) {
                showNotification("Distance", "Distance threshold exceeded");
                safetyViolation(SafetyViolationEnum.Distance);
            }
            Log.e(TAG, "distance : " + distance);
        }

        // Only hour and minute are compared; the start and end minutes belong to the 60 km/h
        // window.
        Date currentTime = getSystemCurrentTime();
        // The window includes both ends: with bounds 08:00 and 20:00, a clock reading of 20:00
        // gives 60 and 20:01 gives 50.
        if (!currentTime.after(endTime) && !currentTime.before(startTime)) {
            speedLimit = 60.0;
        } else {
            speedLimit = 50.0;
        }

        // This check runs on every fix, apart from the idle branch, so one fast fix can send both
        // a distance report and a speed report.
        if (speed > speedLimit) {
            showNotification(SPEED_TITLE, SPEED_MSG + speedLimit + " speed : " + speed);
            safetyViolation(SafetyViolationEnum.Speed);
        }
        lStart = lEnd;
    }

    /**
     * The parameter named speed is the kind of violation, while LocationFetchService.this.speed is
     * the measured km/h. The report carries the current limit, that speed and the fix position; a
     * failure is ignored.
     */
    private void safetyViolation(SafetyViolationEnum speed) {
        safetyNotificationManager.sendSafetyViolationNotification(sessionConfig.getVisitId(),
                speed, speedLimit, LocationFetchService.this.speed,
                mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(),
                new OnResult<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Toast.makeText(appController, "", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("connection ", "failed");
    }

    /**
     * Builds the time of day as text and parses it with the same pattern as the bounds, so
     * comparisons ignore the date. At 14:05 the text is "14:5", which HH:mm parsing still reads as
     * 14:05.
     */
    private Date getSystemCurrentTime() {
        String timeString;
        Calendar calender = Calendar.getInstance();
        timeString = calender.get(Calendar.HOUR_OF_DAY) + ":" + calender.get(Calendar.MINUTE);
        return parseDate(timeString);
    }

    /**
     * Input that cannot be parsed falls back to Date(0) rather than throwing.
     */
    private Date parseDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        Date parsedTime;
        try {
            parsedTime = sdf.parse(time);
        } catch (ParseException e) {
            parsedTime = new Date(0);
        }
        return parsedTime;
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel Channel1 = new NotificationChannel(CHANNEL_1_ID,
                    "Channel 1", NotificationManager.IMPORTANCE_HIGH);

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(Channel1);

            Channel1.setDescription("This is Channel 1");
        }
    }

    /**
     * Every alert uses id 1, so a new alert replaces the one showing and cancel(1) removes it.
     * This method is also where mNotificationManager is first set.
     */
    private void showNotification(String title, String text) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_1_ID)
                .setSmallIcon(R.drawable.applogo)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory("msg")
                .setAutoCancel(true)
                .build();
        mNotificationManager.notify(1, notification);
    }

    /**
     * Runs on the Timer's own thread and only posts the upload to mHandler, so the upload call,
     * its callbacks and the toasts run off that thread.
     */
    private class TimerLocationTask extends TimerTask {
        @Override
        public void run() {

            mHandler.post(() -> sendVisitTrack());
        }
    }

    private void sendVisitTrack() {
        // no location fix received yet
        if (mCurrentLocation == null) {
            return;
        }
        // Appends the latest fix, then uploads the whole shared list. It is cleared once saved; after
        // a failed upload the points stay and go with the next one.
        locations.add(new LngLat(mCurrentLocation.getLongitude(), mCurrentLocation.getLatitude()));
        trackManager.setLngLatList(locations, sessionConfig.getVisitId(), sessionConfig.getTechnicianId(), new OnResult<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                locations.clear();
                // A successful save also marks sTrackVisitDetails as "Y" on the first technician
                // master record.
                AppController.getInstance().getSingleInstance().getBody().getSiebelMessage()
                        .getUPBGTechnicianMaster().get(0).setsTrackVisitDetails("Y");
                showToast("Your visit saved successfully");
            }

            @Override
            public void onFailure(String err) {
                showToast(err);
                Log.e(TAG, "onFailure: " + err);
            }
        });
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by gpsReceiver when GPS turns off; the alert uses id 1, which onGpsEnabled cancels.
     */
    @Override
    public void onGpsDisabled() {
        showToast("GPS disabled");
        showNotification("GPS Disabled", "Please Enable GPS for speed tracking.");
    }

    @Override
    public void onGpsEnabled() {
        showToast("GPS enabled");
        // Stays null until some alert has been shown, and then there is nothing to cancel.
        if (mNotificationManager != null) {
            mNotificationManager.cancel(1);
        }
    }

    /**
     * Stops updates only while connected, sends any points still waiting, and stops the timer.
     * Then it clears the leg endpoints and the distance total, and unregisters the receiver
     * registered in onCreate.
     */
    @Override
    public void onDestroy() {
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
        }
        // sendVisitTrack adds one more point from the last fix before uploading; if no fix ever
        // arrived it returns and the points stay in the shared list.
        if (!locations.isEmpty())
            sendVisitTrack();
        if (mTimer != null) {
            mTimer.cancel();
        }
        lStart = null;
        lEnd = null;
        distance = 0;
        unregisterReceiver(gpsReceiver);
        Log.e("on Destroy", "speed service stopped");
        stopForeground(true);
        super.onDestroy();
    }
}
