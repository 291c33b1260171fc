/*
 * Robolectric tests of the warranty check screen reached from the SR list home and of the warranty
 * scheme screen, run against a StandInServer with tech03 logged in through UpdateSrTest.login.
 * Each check test first opens an SR's details so its row id and flags are stored, then opens the
 * check on the same driver. A scanned serial fills in its purchase date and SUBMIT leads to
 * SrValidationActivity; an unknown serial leads to PreValidationActivity; submitting with no
 * serial shows the SR's schemes. The last test opens the scheme screen directly from intent extras
 * and checks that SrValidationActivity's back press depends on connectivity.
 */
package com.zenteria.voltasvcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenteria.voltasvcare.WorkMangerAttachment.ListAttachmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

/** The warranty check from the SR list home, and the warranty schemes of an SR (the SR details' warranty icon). */
@RunWith(RobolectricTestRunner.class)
public class WarrantyCheckTest {

    /**
     * The application context, used to build the scheme screen's intent and to reach the
     * connectivity service.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void server() {
        server = UpdateSrTest.login("tech03", "secret3", "1-TECH3");
    }

    /** The WARRANTY CHECK button of the SR list home. */
    private AppDriver warrantyCheck(AppDriver app) {
        // Opening SRListMain on the driver already holding the SR's details keeps the stored SR
        // flags for the check.
        app.open(SRListMain.class, null);
        app.click("WARRANTY CHECK");
        assertTrue(app.next(3000) instanceof WarrantyCheckActivity);
        return app;
    }

    @Test
    public void aScannedSerialGivesItsPurchaseAndTheCheckListsTheWarranty() {
        AppDriver app = warrantyCheck(UpdateSrTest.details("1-4417700301", "Deepak Nair"));
        app.click("SCAN");
        app.answer(AppDriver.scanner("4551234A21E100301"));
        // The purchase date appears once the scanned serial's lookup returns, as 90 days ago in
        // the dd-MMM-yyyy form.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains(UpdateSrTest.daysAgo(90)), 8000));

        app.click("SUBMIT");
        Activity validation = app.next(8000);
        assertTrue(String.valueOf(validation), validation instanceof SrValidationActivity);
        Map<String, Integer> expected = new HashMap<>();
        expected.put("Warranty", 3);
        expected.put("W5", 1);
        assertEquals(expected, UpdateSrTest.schemes(validation));
        // A passing check also sets the UPBG CheckSR flag of the SR opened first.
        assertEquals("Y", server.state().getAsJsonObject("SR Details").getAsJsonObject("1-4417700301").get("UPBG CheckSR Flag").getAsString());
        app.click("NEXT");
        assertTrue(app.next(5000) instanceof ListAttachmentActivity);
    }

    @Test
    public void anUnknownSerialFailsTheCheckAndNoSerialShowsTheSrsSchemes() {
        AppDriver app = warrantyCheck(UpdateSrTest.details("1-4417700301", "Deepak Nair"));
        // A typed serial of the right length that the server doesn't know fails the check with a
        // message naming it.
        app.enter("warrantylotNum", "4559999A20C999999");
        app.click("SUBMIT");
        Activity prevalidation = app.next(8000);
        assertTrue(String.valueOf(prevalidation), prevalidation instanceof PreValidationActivity);
        assertTrue(AppDriver.texts(prevalidation.getWindow().getDecorView()).contains("Serial number 4559999A20C999999 not found"));

        // The check is reopened and submitted with no serial entered, which shows the SR's schemes
        // instead of running a check.
        warrantyCheck(app).click("SUBMIT");
        Activity schemes = app.next(8000);
        assertTrue(String.valueOf(schemes), schemes instanceof WarrantySchemeActivity);
        // The scheme list fills asynchronously, so the test waits for its two groups.
        assertTrue(AppDriver.waitFor(() -> UpdateSrTest.schemes(schemes).size() == 2, 8000));
    }

    @Test
    public void theWarrantyIconListsTheSchemesThatCoverTheSr() {
        // 1-4417700102: checked, with an AMC agreement, bought 400 days ago
        AppDriver app = UpdateSrTest.details("1-4417700102", "Priya Venkataraman");
        app.click("Warranty");
        Activity schemes = app.next(8000);
        assertTrue(String.valueOf(schemes), schemes instanceof WarrantySchemeActivity);
        Map<String, Integer> expected = new HashMap<>();
        expected.put("AMC", 2);
        expected.put("W5", 1);
        // The expected groups are compared inside waitFor because the list is filled after the
        // screen opens.
        assertTrue(AppDriver.waitFor(() -> expected.equals(UpdateSrTest.schemes(schemes)), 8000));
    }

    @Test
    public void theSchemesOfAnUpdateCloseIntoSrValidationWhichStaysOfflineOnBack() {
        // dialogCheck yes and the scheme ids mimic a scheme screen opened after an update, with no
        // AMC scheme.
        Intent intent = new Intent(context, WarrantySchemeActivity.class).putExtra("upbgAmcSchemeId", "").putExtra("upbgW5SchemeId", "1-W5-SAC60")
                .putExtra("upbgWarrantySchemeId", "1-WTA-SAC12").putExtra("dialogCheck", "yes");
        AppDriver app = new AppDriver().open(WarrantySchemeActivity.class, intent);
        app.current.findViewById(R.id.warrantyCloseButton).performClick();
        Activity validation = app.next(3000);
        assertTrue(String.valueOf(validation), validation instanceof SrValidationActivity);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline back press.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        validation.onBackPressed();
        // With no active network, back shows a toast and leaves the screen open; once the network
        // is restored, back finishes it.
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
        assertTrue(!validation.isFinishing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        validation.onBackPressed();
        assertTrue(validation.isFinishing());
    }
}
