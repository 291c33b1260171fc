package com.zenteria.voltasvcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;

/** J1: the launcher seeds the master data, waits for a network, and logs a stored login in again. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences apiFetch = context.getSharedPreferences("apiFetch", 0);

    @Before
    public void server() {
        AppDriver.server();
    }

    @Test
    public void firstRunSeedsMasterDataThenOpensLogin() throws Exception {
        AppDriver app = new AppDriver().launch();
        Activity next = app.next(10000);
        assertTrue(next instanceof MainActivity);
        assertTrue(AppDriver.waitFor(() -> "2.38".equals(apiFetch.getString("appVersion", "")), 10000));

        assertEquals(rawRecords(R.raw.querypurchasefrom, false), DatabaseUtils.queryNumEntries(new MasterDataHandler(context).getReadableDatabase(), "MASTER"));
        assertEquals(rawRecords(R.raw.queyfaultfound, true), DatabaseUtils.queryNumEntries(new FaultFoundHandler(context).getReadableDatabase(), "faultFound"));
        assertTrue(AppDriver.texts(next.getWindow().getDecorView()).contains("LOGIN"));
    }

    @Test
    public void offlineShowsCheckInternetUntilTheNetworkComesBack() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDriver app = new AppDriver().launch();
        assertTrue(AppDriver.waitFor(() -> AppDriver.dialog() != null, 5000));
        Dialog dialog = AppDriver.dialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("Check Internet"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertTrue(app.next(8000) instanceof MainActivity);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void storedLoginLogsInAgainSilently() {
        apiFetch.edit().putString("LoggedIn", "YES").putString("Username", "tech01").putString("Password", "secret").apply();
        Activity next = new AppDriver().launch().next(10000);
        assertTrue(next instanceof Attendance);
        assertEquals("Ravi", next.getIntent().getStringExtra("name"));
    }

    /** How many records of a raw master-data file the app keeps (fault rows of FLS "Y" are skipped). */
    private long rawRecords(int raw, boolean skipFls) throws Exception {
        JsonArray records = new JsonParser().parse(new InputStreamReader(context.getResources().openRawResource(raw), "UTF-8")).getAsJsonArray();
        long kept = 0;
        for (JsonElement record : records) {
            if (!skipFls || !"Y".equalsIgnoreCase(record.getAsJsonObject().get("FLS").getAsString())) kept++;
        }
        return kept;
    }
}
