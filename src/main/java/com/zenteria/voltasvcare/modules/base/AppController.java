/*
 * Application subclass that stores itself in a static field on creation and lazily owns one
 * SingleInstance. Other classes reach managers and shared data through
 * getInstance().getSingleInstance(). It can also register the location-tracking notification
 * channel.
 */
package com.zenteria.voltasvcare.modules.base;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class AppController extends Application {

    public static String CHANNEL_ID = "location-tracking-channel";

    private static AppController instance;
    private SingleInstance singleInstance;

    /**
     * Returns null until onCreate has run; the platform creates the Application before any
     * activity.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Notification channels exist only from API 26; on older versions this method does nothing.
     */
    public void createLocationTrackingChannel() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "LocationChannel",
                    NotificationManager.IMPORTANCE_HIGH
            );
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(serviceChannel);
        }

    }

    public SingleInstance getSingleInstance() {

        if (singleInstance == null) {
            singleInstance = new SingleInstance(this);
        }

        return singleInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
