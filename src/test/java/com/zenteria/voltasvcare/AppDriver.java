package com.zenteria.voltasvcare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import standin.StandInServer;

/** Runs the app as its launcher would, under Robolectric, against the stand-in server. */
public final class AppDriver {

    public Activity current;
    private ActivityController<? extends Activity> controller;
    /** The task's screens, the current one last (a device's back stack). */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;
    /** Intents for other apps (dialer, maps, camera...), which a device would hand to them. */
    public final List<Intent> outside = new ArrayList<>();
    /** The services that the app started, which the device created and runs. */
    public final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /** The stand-in, started once and reset to its data file. */
    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        server.reset();
        return server;
    }

    /** Starts the launcher screen. */
    public AppDriver launch() {
        return open(com.zenteria.voltasvcare.splashscreen.Splash.class, null);
    }

    /** Opens a screen directly, with an intent or none. */
    public AppDriver open(Class<? extends Activity> screen, Intent intent) {
        startProcess();
        // As on a device: the screen underneath pauses, the new one starts, then the old one stops.
        ActivityController<? extends Activity> under = controller;
        if (under != null) under.pause();
        controller = Robolectric.buildActivity(screen, intent).setup();
        current = controller.get();
        if (under != null) {
            under.stop();
            if (under.get().isFinishing()) under.destroy();
        }
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) stack.clear();
        stack.add(controller);
        return this;
    }

    /**
     * What a device does when the app's process starts and Robolectric leaves out: it creates the
     * content providers that the manifest declares (androidx.startup's, which starts WorkManager).
     * Each test is a new process, so the last test's library singletons are dropped first.
     */
    private static void startProcess() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == started) return;
        started = app;
        // A device's working network has passed its connectivity check, which WorkManager's
        // CONNECTED constraint asks for.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        validated = validated == null ? ShadowNetworkCapabilities.newInstance() : new NetworkCapabilities(validated);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        Trackers.setInstance(null);
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Application started;

    /** When the current screen has finished, goes back to the screen beneath it, as a device does; null if none is left. */
    public Activity resumeBeneath() {
        stack.removeIf(screen -> screen != controller && screen.get().isFinishing());
        if (!current.isFinishing() || stack.size() < 2) return null;
        controller.pause().stop().destroy();
        stack.remove(controller);
        controller = stack.get(stack.size() - 1);
        current = controller.get();
        controller.restart().resume();
        return current;
    }

    /** Sends the app to the background (home button) and brings it back to the current screen. */
    public void backgroundAndBack() {
        controller.pause().stop();
        controller.restart().resume();
    }

    /** Runs the main looper while timers and server threads work, until cond holds or ms pass. */
    public static boolean waitFor(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        long last = System.currentTimeMillis();
        while (true) {
            // The looper's clock keeps pace with the real one, so delayed messages (a CountDownTimer)
            // come due as on a device.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits for the next screen the app starts and opens it; null when none is started in ms. */
    public Activity next(long ms) {
        Intent[] started = new Intent[1];
        // Only the app's own screens: a permission request is answered in click(); other apps and a
        // library's camera screen (the scanner) are the device's part, answered by answer().
        waitFor(() -> {
            runStartedServices();
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            boolean own = started[0] != null && started[0].getComponent() != null && started[0].getComponent().getClassName().startsWith("com.zenteria.voltasvcare.");
            if (started[0] != null && !own && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(started[0].getAction())) outside.add(started[0]);
            return own;
        }, ms);
        if (started[0] == null || !started[0].getComponent().getClassName().startsWith("com.zenteria.voltasvcare.")) return null;
        try {
            Class<? extends Activity> screen = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            open(screen, started[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return current;
    }

    /** As the device does for startService: creates each service the app started and gives it the start command. */
    private void runStartedServices() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                services.add(Robolectric.buildService(service, intent).create().startCommand(0, services.size() + 1));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The device's GPS on the road: a fix every 2 s, heading north at this speed. */
    public void drive(double kmh, int fixes) {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        for (int i = 0; i < fixes; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(19.0760 + i * kmh / 3.6 * 2 / 111320);
            fix.setLongitude(72.8777);
            fix.setSpeed((float) (kmh / 3.6));
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(System.nanoTime());
            shadowOf(gps).simulateLocation(fix);
            waitFor(() -> false, 2000);
        }
    }

    /** Clicks the clickable view that holds the given text on the dialog on top, else on the current screen. */
    public void click(String text) {
        Dialog dialog = dialog();
        View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
        if (view == null) view = find(current.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no '" + text + "' on " + current.getClass().getSimpleName() + ": " + texts(current.getWindow().getDecorView()));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        answerPermissions();
    }

    /** Types into the EditText, or picks the item with this text in the Spinner, with the given id name (on a dialog first). */
    public void enter(String idName, String value) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog dialog = dialog();
        View view = id == 0 ? null : dialog != null && dialog.findViewById(id) != null ? dialog.findViewById(id) : current.findViewById(id);
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            // A person touches the spinner to open it (screens fill some lists on that touch), then picks.
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
                MotionEvent touch = MotionEvent.obtain(0, 0, action, spinner.getWidth() / 2f, spinner.getHeight() / 2f, 0);
                spinner.dispatchTouchEvent(touch);
                touch.recycle();
            }
            for (int i = 0; i < spinner.getCount(); i++) {
                View item = spinner.getAdapter().getView(i, null, spinner);
                if (value.equals(String.valueOf(spinner.getItemAtPosition(i))) || texts(item).contains(value) || (item instanceof TextView && value.contentEquals(((TextView) item).getText()))) {
                    // As on a device: the screen lays the choice out, then tells the listener with its view.
                    spinner.setSelection(i, false);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                    return;
                }
            }
            throw new AssertionError("no '" + value + "' in spinner " + idName);
        }
        if (!(view instanceof TextView)) throw new AssertionError("no field " + idName + " on " + current.getClass().getSimpleName());
        ((TextView) view).setText(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws one stroke with a finger across the view with this id name, from its left to its right. */
    public void draw(String idName) {
        View view = current.findViewById(current.getResources().getIdentifier(idName, "id", current.getPackageName()));
        if (view == null) throw new AssertionError("no view " + idName + " on " + current.getClass().getSimpleName());
        long time = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + 20 * i, actions[i], view.getWidth() * (0.1f + 0.25f * i), y + (i % 2) * y / 2, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the options-menu item with this title on the current screen. */
    public void menu(String title) {
        Menu menu = new RoboMenu(current);
        current.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                current.onOptionsItemSelected(item);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item '" + title + "' on " + current.getClass().getSimpleName());
    }

    /**
     * Answers the current screen's request for another app's result (camera, gallery, scanner) with OK
     * and the data that the device part makes from the request.
     */
    public void answer(Function<Intent, Intent> device) {
        ShadowActivity.IntentForResult request = shadowOf(current).getNextStartedActivityForResult();
        // A permission request (answered by click) comes first when the screen asked for one.
        while (request != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(request.intent.getAction())) request = shadowOf(current).getNextStartedActivityForResult();
        if (request == null) throw new AssertionError("no request for a result on " + current.getClass().getSimpleName());
        shadowOf(current).receiveResult(request.intent, Activity.RESULT_OK, device.apply(request.intent));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scanner app's answer: the code it read, as zxing's IntentIntegrator parses it. */
    public static Function<Intent, Intent> scanner(String code) {
        return request -> new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "CODE_128");
    }

    /** The camera app's answer: a photo written where the request asks for it (EXTRA_OUTPUT), and its thumbnail. */
    public static Function<Intent, Intent> camera() {
        return request -> {
            Bitmap photo = photo();
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                // A content uri that the app made in the media store: the media provider keeps what is
                // written to it and gives it back when the app reads it (Robolectric has no such provider).
                if ("content".equals(output.getScheme())) {
                    ByteArrayOutputStream stored = new ByteArrayOutputStream();
                    ShadowContentResolver media = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
                    media.registerOutputStream(output, stored);
                    media.registerInputStreamSupplier(output, () -> new ByteArrayInputStream(stored.toByteArray()));
                }
                try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    throw new IllegalStateException("camera cannot write " + output, e);
                }
            }
            return new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 160, 120, false));
        };
    }

    /** The gallery app's answer: the uri of an image file that the run made. */
    public static Function<Intent, Intent> gallery() {
        return request -> {
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "gallery-" + System.nanoTime() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                photo().compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new Intent().setData(Uri.fromFile(file));
        };
    }

    /**
     * The media store's reading of a picked image, as on a device (Robolectric's own gives a blank
     * bitmap): for the start command, with @Config(shadows = AppDriver.MediaImages.class).
     */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** A plain photo: one solid colour. */
    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 110, 160));
        return photo;
    }

    /** Answers a runtime permission request of the current screen as a person would: allow. */
    private void answerPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        if (request == null || request == answered) return;
        answered = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view.isShown() && !(view instanceof TextView) && view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts and hints a person sees in a view tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) texts.add(textView.getText().toString());
            else if (textView.getHint() != null) texts.add("[" + textView.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
