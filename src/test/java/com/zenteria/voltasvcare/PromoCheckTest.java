/*
 * Opens UpdateSrActivity for an SR and waits for the WorkManager work tagged with PromoHandler's
 * class name to end its first run, then checks the promo code and price stored in "apiFetch" and
 * the toast that was shown. check() writes the SR number and id to the preferences before opening
 * the screen. A found promotion ends in SUCCEEDED; no promotion leaves the work ENQUEUED after one
 * attempt, so it is checked again.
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

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zenteria.voltasvcare.WorkMangerAttachment.PromoHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The promo check (PromoHandler) that the update screen runs in the background. */
@RunWith(RobolectricTestRunner.class)
public class PromoCheckTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences apiFetch = context.getSharedPreferences("apiFetch", 0);

    @Before
    public void server() {
        // Starts the server; these tests only read its answers through the app.
        AppDriver.server();
    }

    /** Opens the update screen of an SR and waits for the promo check's first run to end in the given state. */
    private AppDriver check(String srNumber, String srId, WorkInfo.State state) {
        apiFetch.edit().putString("Serialno", srNumber).putString("sr_Id", srId).apply();
        AppDriver app = new AppDriver().open(UpdateSrActivity.class, new Intent(context, UpdateSrActivity.class).putExtra("SRNUMBERINTENT", srNumber));
        assertTrue(AppDriver.waitFor(() -> {
            try {
                List<WorkInfo> checks = WorkManager.getInstance(context).getWorkInfosByTag(PromoHandler.class.getName()).get();
                // Exactly one work item must exist; for a non-success state, one run attempt shows
                // that the first run has ended and the work was queued again.
                return checks.size() == 1 && checks.get(0).getState() == state && (state == WorkInfo.State.SUCCEEDED || checks.get(0).getRunAttemptCount() == 1);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
        return app;
    }

    @Test
    public void theSrsPromoCodeReachesTheServiceReport() {
        AppDriver app = check("1-4417700101", "1-SR0101", WorkInfo.State.SUCCEEDED);
        // The code and the customer price are copied from the SR's promotion into the preferences.
        assertEquals("MONSOON499", apiFetch.getString("PromoCode", ""));
        assertEquals("499", apiFetch.getString("customerPrice", ""));
        assertTrue(AppDriver.waitFor(() -> "[PromoCode]: MONSOON499".equals(ShadowToast.getTextOfLatestToast()), 2000));

        // The service report screen shows both stored values.
        app.open(ServiceReportActivity.class, null);
        List<String> report = AppDriver.texts(app.current.getWindow().getDecorView());
        assertTrue(report.toString(), report.contains("MONSOON499") && report.contains("499"));
    }

    @Test
    public void anSrWithoutPromotionStoresNoCodeAndIsCheckedAgain() {
        check("1-4417700102", "1-SR0102", WorkInfo.State.ENQUEUED);
        // Without a promotion, the key is not written at all.
        assertFalse(apiFetch.contains("PromoCode"));
        assertTrue(AppDriver.waitFor(() -> "No promotion found for this SR.".equals(ShadowToast.getTextOfLatestToast()), 2000));
    }

    @Test
    public void withoutANetworkNothingIsAsked() {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // With no active network the work still SUCCEEDED, but it stored no code.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        check("1-4417700101", "1-SR0101", WorkInfo.State.SUCCEEDED);
        assertFalse(apiFetch.contains("PromoCode"));
    }
}
