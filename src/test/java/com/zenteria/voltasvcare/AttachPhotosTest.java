/*
 * Drives ListAttachmentActivity through AppDriver against a StandInServer, and reads the server's
 * JSON state back to see what reached the document store. Setup writes the SR number and SR id to
 * the "apiFetch" preferences, then opens the screen with that SR number as its intent extra. Each
 * test adds photos with photo(), registers them with submit(), and then follows the background
 * upload through the WorkManager work tagged "workManger" with upload() and uploaded(). stored()
 * merges the server's per-batch maps into one map keyed by image request id, and received()
 * filters that map by field.
 */
package com.zenteria.voltasvcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenteria.voltasvcare.WorkMangerAttachment.ListAttachmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * Photos of the serial plate, the bill and the part on ListAttachmentActivity; Submit registers
 * them with the document store, AttachmentHandler uploads them in the background and the visit goes
 * on to Visit_Complete.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachPhotosTest {

    /**
     * One SR number serves as the stored "Serialno", as the intent extra and as the key under the
     * server's "Attachments".
     */
    private static final String SR = "1-4417700102";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app uses; the tests read "attachrequest" and "LoggedIn" from
     * it and seed login values into it.
     */
    private final SharedPreferences apiFetch = context.getSharedPreferences("apiFetch", 0);
    private StandInServer server;
    private AppDriver app;

    @Before
    public void openAttachments() {
        // The server whose state() the tests read and edit directly.
        server = AppDriver.server();
        apiFetch.edit().putString("Serialno", SR).putString("sr_Id", "1-SR0102").apply();
        app = new AppDriver().open(ListAttachmentActivity.class, new Intent(context, ListAttachmentActivity.class).putExtra("SRNUMBERINTENT", SR));
    }

    /** Takes a photo (or picks one) with one of the three buttons and answers the comment prompt. */
    private void photo(String button, boolean camera, String comment) {
        app.click(button);
        if (AppDriver.dialog() == null) app.click(button); // the first tap only asks for the camera permission
        app.click(camera ? "Capture Image" : "Pick From Gallery");
        // Hands the camera or gallery result to the request that the chosen option started.
        app.answer(camera ? AppDriver.camera() : AppDriver.gallery());
        // A null comment takes Skip; the screen then shows "No comment" and the store receives ""
        // as ActivityComments.
        if (comment == null) {
            app.click("Skip");
        } else {
            app.enter("editTextDialogUserInput", comment);
            app.click("OK");
        }
    }

    /** Submits and waits for the "done" mark of the registered batch. */
    private void submit() {
        app.click("SUBMIT");
        // The success dialog has to be showing right after SUBMIT; its SuccessCheck view is looked
        // up once and then polled for up to 8 s until it is shown.
        View done = AppDriver.dialog().findViewById(R.id.SuccessCheck);
        assertTrue(AppDriver.waitFor(done::isShown, 8000));
    }

    /** The images that the store holds for the SR, by image request id: {} when registered only. */
    private Map<String, JsonElement> stored() {
        // The layout is Attachments, then SR, then batch id, then image request id, then image
        // fields; after the SR entry is removed, batches is null and the map stays empty.
        JsonObject batches = server.state().getAsJsonObject("Attachments").getAsJsonObject(SR);
        Map<String, JsonElement> images = new LinkedHashMap<>();
        if (batches != null) {
            for (Map.Entry<String, JsonElement> batch : batches.entrySet()) {
                // A LinkedHashMap keeps the batch and image order, so received() lists values in
                // the order they were stored, and the tests compare it with List.of.
                for (Map.Entry<String, JsonElement> image : batch.getValue().getAsJsonObject().entrySet()) images.put(image.getKey(), image.getValue());
            }
        }
        return images;
    }

    private List<String> received(String key) {
        List<String> values = new ArrayList<>();
        for (JsonElement image : stored().values()) {
            // An image that is only registered is {}, so it lacks every key; counting
            // "ActivityFileBuffer" values therefore counts the images actually uploaded.
            if (image.getAsJsonObject().has(key)) values.add(image.getAsJsonObject().get(key).getAsString());
        }
        return values;
    }

    private WorkInfo upload() {
        try {
            // get() blocks on the returned future; only the first work item is inspected, and null
            // is returned when none is queued.
            List<WorkInfo> uploads = WorkManager.getInstance(context).getWorkInfosByTag("workManger").get();
            return uploads.isEmpty() ? null : uploads.get(0);
        } catch (Exception e) {
            // Wraps the checked InterruptedException or ExecutionException from get() so that
            // callers and lambdas need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private boolean uploaded(int images) {
        // Polls for up to 20 s until exactly the given number of buffers is stored and the upload
        // work has SUCCEEDED; the 20 s also covers a retry's back-off.
        return AppDriver.waitFor(() -> received("ActivityFileBuffer").size() == images && upload().getState() == WorkInfo.State.SUCCEEDED, 20000);
    }

    private List<String> screen() {
        // Texts of every view in the current activity's window, in view order.
        return AppDriver.texts(app.current.getWindow().getDecorView());
    }

    @Test
    public void photosReachTheStoreAndTheVisitGoesOn() {
        photo("Serial number photo", true, "serial plate");
        photo("Part photo", false, null);
        // The screen texts are passed as the failure message so that a mismatch shows what was on
        // screen.
        assertTrue(screen().toString(), screen().containsAll(List.of("Serial No.", "Source: Camera", "serial plate", "Part", "Source: Gallery", "No comment")));

        submit();
        String request = apiFetch.getString("attachrequest", "");
        // Image ids are the stored request id plus an index in the order the photos were taken:
        // for request R, "R0" is the serial photo and "R1" is the part photo.
        assertEquals(List.of(request + "0", request + "1"), new ArrayList<>(stored().keySet()));
        // The done mark stays for its three seconds before the screen moves on.
        assertFalse(app.current.isFinishing());
        assertTrue(app.next(8000) instanceof Visit_Complete);

        // The upload finishes in the background after the screen has already moved on to
        // Visit_Complete.
        assertTrue(uploaded(2));
        assertEquals(List.of("Camera", "Gallery"), received("UPBGAttachSource"));
        // The camera photo carries its comment, and the skipped gallery photo arrives as "".
        assertEquals(List.of("serial plate", ""), received("ActivityComments"));
        for (String jpeg : received("ActivityFileBuffer")) assertTrue(jpeg.startsWith("/9j/"));
    }

    @Test
    public void everyPhotoOfAKindIsCountedAndSentOnce() throws Exception {
        photo("Serial number photo", true, "front");
        photo("Serial number photo", true, "back");
        photo("Invoice photo", false, "bill");
        Spinner count = app.current.findViewById(R.id.spinnerCount);
        // The count spinner follows the photos taken: two serial photos and one invoice photo give
        // 3.
        assertEquals(3, count.getSelectedItem());
        submit();
        assertTrue(app.next(8000) instanceof Visit_Complete);
        assertTrue(uploaded(3));
        assertEquals(List.of("front", "back", "bill"), received("ActivityComments"));

        // Opened again, the screen lists what was sent, and Submit goes on without sending it again.
        app.open(ListAttachmentActivity.class, new Intent(context, ListAttachmentActivity.class).putExtra("SRNUMBERINTENT", SR));
        count = app.current.findViewById(R.id.spinnerCount);
        assertEquals(3, count.getSelectedItem());
        // The reopened screen lists the three photos sent earlier, which come from storage rather
        // than from a new capture.
        assertEquals(3, ((RecyclerView) app.current.findViewById(R.id.attachList)).getAdapter().getItemCount());
        assertTrue(screen().containsAll(List.of("front", "back")));
        app.click("SUBMIT");
        assertTrue(app.next(8000) instanceof Visit_Complete);
        // Still only one batch under the SR and one upload work item, so the second Submit
        // registered and queued nothing.
        assertEquals(1, server.state().getAsJsonObject("Attachments").getAsJsonObject(SR).size());
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosByTag("workManger").get().size());
    }

    @Test
    public void anUploadThatTheStoreRefusesIsRetried() {
        photo("Invoice photo", true, "bill");
        submit();
        // The store loses the batch between its registration and the upload.
        JsonObject batch = server.state().getAsJsonObject("Attachments").remove(SR).getAsJsonObject();
        assertTrue(app.next(8000) instanceof Visit_Complete);
        // The first attempt fails because the batch is missing, and the work goes back to ENQUEUED
        // with one run counted, which means a retry rather than a failure.
        assertTrue(AppDriver.waitFor(() -> upload().getRunAttemptCount() == 1 && upload().getState() == WorkInfo.State.ENQUEUED, 8000));
        assertEquals(WorkInfo.State.ENQUEUED, upload().getState());
        assertTrue(stored().isEmpty());

        // Registered again, the next attempt (after its 10 s back-off) is taken.
        server.state().getAsJsonObject("Attachments").add(SR, batch);
        assertTrue(uploaded(1));
    }

    @Test
    public void withoutAWorkingNetworkTheUploadWaitsForOne() {
        photo("Part photo", true, "part");
        submit();
        // The network loses its way to the internet (connected, no longer validated).
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities working = connectivity.getNetworkCapabilities(network);
        // The copy is edited, so working keeps the original capabilities for the restore below.
        NetworkCapabilities lost = new NetworkCapabilities(working);
        shadowOf(lost).removeCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(network, lost);
        assertTrue(app.next(8000) instanceof Visit_Complete);
        // A condition that is never true simply lets 3 s pass with the app running.
        AppDriver.waitFor(() -> false, 3000);
        assertEquals(WorkInfo.State.ENQUEUED, upload().getState());
        // No run was attempted while the network was unvalidated, so the work is held by its
        // constraint rather than failing.
        assertEquals(0, upload().getRunAttemptCount());
        assertTrue(received("ActivityFileBuffer").isEmpty());

        shadowOf(connectivity).setNetworkCapabilities(network, working);
        // Tells each registered callback about the restored capabilities so that the waiting work
        // can see the network again.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, working);
        }
        assertTrue(uploaded(1));
    }

    private String visitStart() {
        // The ActualStartDate of the SR's first visit in the server's "SR Details".
        return server.state().getAsJsonObject("SR Details").getAsJsonObject(SR).getAsJsonArray("Visits").get(0).getAsJsonObject().get("ActualStartDate").getAsString();
    }

    @Test
    public void theMenuCancelsTheSrOrLogsOut() {
        // Seeds a logged-in technician, credentials and visit id for the two menu actions.
        apiFetch.edit().putString("Username", "tech01").putString("Password", "secret").putString("techId", "1-TECH1")
                .putString("visitId", "1-VIS010201").putString("LoggedIn", "YES").apply();
        app.menu("Cancel SR");
        assertTrue(app.next(8000) instanceof CaptureSignature);
        // Cancel SR opens CaptureSignature with the sub-status passed as an extra.
        assertEquals("To be Cancelled(M)", app.current.getIntent().getStringExtra("sr_sub_status"));
        // Cancelling leaves the visit's start date set; only Logout clears it, which the last
        // check waits up to 8 s for.
        assertFalse(visitStart().isEmpty());

        app.open(ListAttachmentActivity.class, new Intent(context, ListAttachmentActivity.class).putExtra("SRNUMBERINTENT", SR));
        app.menu("Logout");
        assertTrue(app.next(8000) instanceof MainActivity);
        assertEquals("NO", apiFetch.getString("LoggedIn", ""));
        assertTrue(AppDriver.waitFor(() -> visitStart().isEmpty(), 8000));
    }
}
