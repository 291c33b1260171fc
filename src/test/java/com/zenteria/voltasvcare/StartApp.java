package com.zenteria.voltasvcare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the app from its launcher under
 * Robolectric against the stand-in server, follows every screen it opens, types a login and clicks
 * texts when asked, and prints each screen with its visible texts and a PNG of it.
 * mvn test -Dtest=StartApp [-Dstart.user=tech01 -Dstart.password=secret] [-Dstart.click="A,B"]
 * Steps of start.click: a text taps it (a dialog's first), id=value types into a field or picks a
 * spinner item, menu:Title selects an options-menu item, back presses Back, and scan:CODE, camera
 * and gallery answer the screen's request to the scanner, camera or gallery app, drive:KMH feeds GPS fixes,
 * draw:id draws a stroke.
 * [-Dstart.background=true] [-Dstart.relaunch=true] [-Dstart.offline=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppDriver.MediaImages.class)
public class StartApp {

    private final AppDriver driver = new AppDriver();
    private int shots, toasts;

    @Test
    public void start() throws Exception {
        AppDriver.server();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (Boolean.getBoolean("start.offline")) {
            System.out.println(">> no network");
            shadowOf(connectivity).setActiveNetworkInfo(null);
        }
        driver.launch();
        show();
        if (Boolean.getBoolean("start.offline")) {
            System.out.println(">> network back");
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
        follow();
        String user = System.getProperty("start.user");
        if (user != null && driver.current instanceof MainActivity) {
            ((EditText) driver.current.findViewById(R.id.edtUsername)).setText(user);
            ((EditText) driver.current.findViewById(R.id.edtPassword)).setText(System.getProperty("start.password", ""));
            System.out.println(">> log in as " + user);
            driver.click("LOGIN");
            follow();
        }
        String clicks = System.getProperty("start.click", "");
        for (String step : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            System.out.println(">> " + step);
            if (step.startsWith("menu:")) driver.menu(step.substring(5));
            else if (step.equals("back")) driver.current.onBackPressed();
            else if (step.startsWith("draw:")) driver.draw(step.substring(5));
            else if (step.startsWith("scan:")) driver.answer(AppDriver.scanner(step.substring(5)));
            else if (step.equals("camera")) driver.answer(AppDriver.camera());
            else if (step.equals("gallery")) driver.answer(AppDriver.gallery());
            else if (step.startsWith("drive:")) {
                driver.drive(Double.parseDouble(step.substring(6)), 9);
                for (android.app.Notification shown : shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    System.out.println("   notification: " + shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": " + shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
                }
                for (String kept : new String[] {"Visit Tracks", "Safety Log"}) {
                    com.google.gson.JsonArray entries = standin.StandInServer.start().state().getAsJsonArray(kept);
                    System.out.println("   stand-in " + kept + ": " + entries.size() + (entries.size() > 0 ? ", last " + entries.get(entries.size() - 1) : ""));
                }
            }
            else if (step.matches("[A-Za-z_][A-Za-z0-9_]*=.*")) driver.enter(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
            else driver.click(step);
            follow();
        }
        if (Boolean.getBoolean("start.background")) {
            System.out.println(">> to the background and back");
            driver.backgroundAndBack();
            follow();
        }
        if (Boolean.getBoolean("start.relaunch")) {
            System.out.println(">> start again from the launcher");
            driver.launch();
            show();
            follow();
        }
    }

    /** Opens each screen the app starts, until it stays on one for a few seconds. */
    private void follow() throws Exception {
        boolean moved = false;
        while (driver.next(6000) != null || driver.resumeBeneath() != null) {
            show();
            moved = true;
        }
        if (!moved) show();
    }

    private void show() throws Exception {
        // A moment of the device's clock passes as a person looks (image loaders hand over after it).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        AppDriver.waitFor(() -> false, 1500);
        Activity screen = driver.current;
        for (Intent intent : driver.outside) System.out.println("   started outside the app: " + intent);
        driver.outside.clear();
        System.out.println("== screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : ""));
        System.out.println("   texts: " + AppDriver.texts(screen.getWindow().getDecorView()));
        Dialog dialog = AppDriver.dialog();
        if (dialog != null) System.out.println("   dialog: " + AppDriver.texts(dialog.getWindow().getDecorView()));
        if (ShadowToast.shownToastCount() > toasts) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        draw(screen.getWindow().getDecorView(), (++shots) + "-" + screen.getClass().getSimpleName());
        if (dialog != null) draw(dialog.getWindow().getDecorView(), shots + "-" + screen.getClass().getSimpleName() + "-dialog");
    }

    private static void draw(View root, String name) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(480, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   png: " + png);
    }
}
