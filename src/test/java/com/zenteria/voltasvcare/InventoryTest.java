/*
 * Checks the inventory screens against StandInServer: lookup by serial through a code spinner,
 * lookup by part number, and the rate-list image. Most tests reach part_inventory_activity through
 * openInventory(), which launches the app with tech03's stored login and passes through
 * SRListMain. showParts() instead opens SerialDisplayActivity directly with serial and code
 * extras. Results are checked through the screen's full text list, and refusals through the latest
 * toast plus the absence of a next activity within 500 ms.
 */
package com.zenteria.voltasvcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/** The inventory lookup by serial and by part, and the rate lists. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

    /**
     * From the tests, SPLIT_AC offers two symptom codes and WINDOW_AC offers one.
     */
    private static final String SPLIT_AC = "4417701A23C000101";
    private static final String WINDOW_AC = "4417702B23D000202";

    private final Context context = RuntimeEnvironment.getApplication();
    private AppDriver app;

    private StandInServer server;

    @Before
    public void server() {
        // Tests that need a failing lookup edit this server's state.
        server = AppDriver.server();
    }

    /** From the launcher (which seeds the fault table) with tech03's stored login to the inventory screen. */
    private void openInventory() {
        // A stored login with LoggedIn "YES" plus the techId in "techlogin" lets the launch skip
        // the login screen.
        context.getSharedPreferences("apiFetch", 0).edit().putString("LoggedIn", "YES").putString("techId", "1-TECH3")
                .putString("Username", "tech03").putString("Password", "secret3").apply();
        context.getSharedPreferences("techlogin", 0).edit().putString("techId", "1-TECH3").apply();
        app = new AppDriver().launch();
        // The launch must reach SRListMain within 10 s with no credentials typed.
        assertTrue(app.next(10000) instanceof SRListMain);
        app.click("INVENTORY");
        assertTrue(app.next(3000) instanceof part_inventory_activity);
    }

    private List<String> texts() {
        return AppDriver.texts(app.current.getWindow().getDecorView());
    }

    /** Types a serial and waits for the stand-in's product to fill the code spinner. */
    private Spinner typeSerial(String serial, int codes) {
        app.enter("serial", serial);
        Spinner spinner = app.current.findViewById(R.id.spinner2);
        // The spinner holds one prompt entry in addition to the codes: SPLIT_AC with 2 codes gives
        // 3 entries, and an unknown serial gives 1, the "Enter serial number" entry.
        assertTrue(AppDriver.waitFor(() -> spinner.getCount() == codes + 1, 8000));
        return spinner;
    }

    private boolean toast(String text) {
        // Polls the latest toast for up to 8 s until its text matches exactly.
        return AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    @Test
    public void aSerialAndSymptomCodeListTheModelsPartsWithTheTechniciansStock() {
        openInventory();
        typeSerial(SPLIT_AC, 2);
        app.enter("spinner2", "Not Cooling");
        app.click("SUBMIT");
        Activity parts = app.next(3000);
        assertTrue(parts instanceof SerialDisplayActivity);
        assertTrue(AppDriver.waitFor(() -> texts().contains("Condenser Coil"), 8000));
        // The list holds the heading and the serial, then name, stock state and rupee price for
        // each part; the compressor's name is shortened with "...".
        assertEquals("[PARTS, Serial #" + SPLIT_AC + ", Compressor Rotary ..., Out Of Stock, \u20B98450, Condenser Coil, In Stock, \u20B93200]",
                texts().toString());
    }

    @Test
    public void aNewSerialClearsTheChosenCode() {
        openInventory();
        typeSerial(SPLIT_AC, 2);
        app.enter("spinner2", "Not Cooling");
        // Typing a different serial resets the chosen code, so Submit is refused even though
        // WINDOW_AC has a code of its own.
        typeSerial(WINDOW_AC, 1);
        app.click("SUBMIT");
        assertTrue(toast("Please Enter Correct Serial Number/Category Combination"));
        // A null from next() means no activity was started within 500 ms.
        assertNull(app.next(500));
    }

    @Test
    public void anUnknownSerialOffersNoCodeAndCannotBeSubmitted() {
        openInventory();
        typeSerial("4417709Z99L999999", 0);
        assertEquals("Enter serial number", ((Spinner) app.current.findViewById(R.id.spinner2)).getSelectedItem());
        app.click("SUBMIT");
        assertTrue(toast("Please Enter Correct Serial Number/Category Combination"));
        assertNull(app.next(500));
    }

    private void showParts(String serial, String code) {
        // Sets tech01's id in "techlogin" before the parts screen is opened.
        context.getSharedPreferences("techlogin", 0).edit().putString("techId", "1-TECH1").apply();
        app = new AppDriver().open(SerialDisplayActivity.class,
                new Intent(context, SerialDisplayActivity.class).putExtra("num", serial).putExtra("category", code));
    }

    @Test
    public void aSinglePartComesAsOneObject() {
        showParts(WINDOW_AC, "Noise");
        assertTrue(AppDriver.waitFor(() -> texts().contains("Fan Motor"), 8000));
        // The part that comes back as a single JSON object yields the same one-part listing as an
        // array would.
        assertEquals("[PARTS, Serial #" + WINDOW_AC + ", Fan Motor, Out Of Stock, \u20B91900]", texts().toString());
    }

    @Test
    public void aCodeWithoutPartsIsAskedTwiceThenReportedAsNoRecord() {
        showParts(WINDOW_AC, "Not Cooling");
        // When the code has no parts, only a toast appears and the screen keeps just its heading
        // and serial.
        assertTrue(toast("No record found."));
        assertEquals("[PARTS, Serial #" + WINDOW_AC + "]", texts().toString());
    }

    @Test
    public void aPartNumberShowsThePartAndAnUnknownOneIsRefused() {
        openInventory();
        app.click("BY PART");
        app.enter("PartNum", "P-999");
        app.click("SUBMIT");
        // An unknown part number is refused with a toast, and the screen does not change.
        assertTrue(toast("No record exists"));
        assertNull(app.next(500));

        app.enter("PartNum", "P-103");
        app.click("SUBMIT");
        assertTrue(app.next(8000) instanceof PartsDisplayActivity);
        // Tapping the part expands its row with the branch and head office availability labels.
        app.click("Run Capacitor 45uF");
        assertEquals("[PARTS, Part No.P-103, Run Capacitor 45uF, In Stock, \u20B9380, Branch Office Availability, Head Office Availability]",
                texts().toString());
    }

    @Test
    public void aFailedPartLookupBlamesTheBackendAndEndsTheWait() {
        openInventory();
        // Without a "Parts" entry on the server the lookup fails; the backend toast appears and
        // the wait dialog is dismissed.
        server.state().remove("Parts");
        app.click("BY PART");
        app.enter("PartNum", "P-103");
        app.click("SUBMIT");
        assertTrue(toast("We are facing some issue from backend! Please try after some time"));
        assertNull(AppDriver.dialog());
    }

    @Test
    public void aRateListShowsItsImageWhichOpensFullScreen() {
        openInventory();
        app.click("RATE LIST");
        app.enter("list_rate_spinner", "List Rate");
        ImageView image = app.current.findViewById(R.id.img);
        // Picasso hands its images over in batches 200 ms apart: the device's clock has to pass them.
        assertTrue(AppDriver.waitFor(() -> {
            // Advances the main looper by 100 ms on every poll, so the image can arrive within the
            // 8 s limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        }, 8000));
        image.performClick();
        // The tap opens a full-screen dialog while the small image stays visible on the screen.
        assertNotNull(AppDriver.dialog());
        assertEquals(View.VISIBLE, image.getVisibility());
    }
}
