package com.zenteria.voltasvcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J10 cancelling an SR from the menus: the unlock and relock chain ends in the signature, then CancelSR. */
@RunWith(RobolectricTestRunner.class)
public class CancelSrTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences apiFetch = context.getSharedPreferences("apiFetch", 0);
    private StandInServer server;

    @Before
    public void server() {
        server = AppDriver.server();
    }

    /** SR details of tech03's SR 1-4417700301, reached from the SR list as the app starts. */
    private AppDriver srDetails() {
        apiFetch.edit().putString("LoggedIn", "YES").putString("Username", "tech03").putString("Password", "secret3").apply();
        AppDriver app = new AppDriver().launch();
        assertTrue(app.next(10000) instanceof SRListMain);
        apiFetch.edit().putString("Serialno", "1-4417700301").apply();
        app.open(SrCustomerDetails.class, null);
        assertTrue(AppDriver.waitFor(() -> apiFetch.getString("sr_Id", "").equals("1-SR0301"), 8000));
        return app;
    }

    private JsonObject listed(String srNumber) {
        for (com.google.gson.JsonElement sr : server.state().getAsJsonArray("Service Requests")) {
            if (sr.getAsJsonObject().get("SRNumber").getAsString().equals(srNumber)) return sr.getAsJsonObject();
        }
        throw new AssertionError(srNumber);
    }

    @Test
    public void cancellingFromSrDetailsNeedsASignatureAndAReasonAndReachesTheServer() {
        AppDriver app = srDetails();
        app.menu("Cancel SR");
        Activity signature = app.next(8000);
        assertTrue(signature instanceof CaptureSignature);
        assertTrue(AppDriver.texts(signature.getWindow().getDecorView()).contains("CANCEL SR"));

        app.click("SUBMIT");
        assertEquals("Please take the customer's signature", ShadowToast.getTextOfLatestToast());
        app.draw("signaturePadHolder");
        app.click("SUBMIT");
        assertEquals("Please enter the reason for cancellation", ShadowToast.getTextOfLatestToast());
        assertEquals("Open", listed("1-4417700301").get("SRStatus").getAsString());

        app.enter("signatureCancelReason", "Customer sold the unit");
        app.click("SUBMIT");
        assertTrue(app.next(8000) instanceof SRListMain);
        assertEquals("Cancelled", listed("1-4417700301").get("SRStatus").getAsString());
        assertEquals("To be Cancelled(M)", listed("1-4417700301").get("SRSubStatus").getAsString());
        JsonObject cancellation = server.state().getAsJsonArray("Cancellations").get(0).getAsJsonObject();
        assertEquals("Customer sold the unit", cancellation.get("Cancellation Reason").getAsString());
    }
}
