/*
 * Checks the analytics and event reports the app sends, using a simulated phone and the stub
 * backend. A cold start must send an open report to the `E1` path and store the first-open
 * country. A connect lookup must set the connected country. Events for the `E2` path are sent to a
 * host chosen by type, and a failed send is retried after a delay on the main looper. The last
 * test checks that the device id stays the same after the Android id changes.
 */
package com.zentetro.proxy.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import app.ad.manager.DeviceInfo;

import com.github.shadowsocks.preference.DataStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.zentetro.proxy.Phone;
import com.zentetro.proxy.activity.LaunchActivity;
import com.zentetro.proxy.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    @Test
    public void coldStartSendsTheOpenReportAndStoresTheFirstOpenCountry() throws Exception {
        Phone phone = new Phone();
        phone.launch(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        // The first `E1` request is the open report; its body is a JSON array whose first element
        // is the report.
        BackendServer.Received e1 = phone.backend.await(BackendServer.E1, 1, 10_000).get(0);
        JsonObject report = e1.json().getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("events-a.example", e1.host);
        // `ggId` is sent as an empty string in the open report.
        assertEquals("", report.get("ggId").getAsString());
        // `custId` carries the device id from `DeviceInfo`.
        assertEquals(DeviceInfo.INSTANCE.getDeviceId(phone.app), report.get("custId").getAsString());
        assertEquals("open", report.getAsJsonArray("records").get(0).getAsJsonObject().get("rn").getAsString());
        // The country arrives asynchronously, so the test waits until the user property is set
        // before checking the stored value.
        assertTrue(phone.runUntil(() -> "US".equals(FirebaseAnalytics.getInstance(phone.app)
                .getUserProperties().get("firstopen_country")), 10_000));
        assertEquals("US", DataStore.INSTANCE.getOpenCountry());
    }

    @Test
    public void connectLookupReportsTheConnect() {
        Phone phone = new Phone();
        // The reporter takes an activity, here a `PrivacyActivity`; the arguments are an IP
        // address and the number 1.
        EventReporter.getInstance(phone.launch(PrivacyActivity.class, new Intent())).fetchCountry("198.51.100.7", 1);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(phone.app);
        assertTrue(phone.runUntil(() -> "DE".equals(analytics.getUserProperties().get("connected_country")), 10_000));
        assertTrue(analytics.getLoggedEvents().stream().anyMatch(e -> e.name.equals("fr_connect_success")));
        // A connect lookup must leave the stored open country untouched; it stays empty here.
        assertEquals("", DataStore.INSTANCE.getOpenCountry());
    }

    @Test
    public void connectEventArrivesAndAFailedOneIsRetriedOnTheOtherHost() throws Exception {
        Phone phone = new Phone();
        EventReporter reporter = EventReporter.getInstance(phone.launch(PrivacyActivity.class, new Intent()));
        // the server goes down before the event is sent, so no answer in flight is cut off
        phone.backend.stop();
        // The event is sent while the backend is down, so this first attempt fails.
        reporter.sendEvent2(2, null, "down", true);
        // the retry waits 10 s on the main looper once the attempt has failed
        assertTrue(phone.runUntil(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
                .toMillis() > SystemClock.uptimeMillis() + 9_000, 10_000));
        BackendServer backend = BackendServer.start();
        // Moving the main looper's clock forward 10 s fires the retry without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        BackendServer.Received e2 = backend.await(BackendServer.E2, 1, 10_000).get(0);
        // The retry goes to the other events host; the first attempt's host cannot be seen because
        // the server was down.
        assertEquals("events-b.example", e2.host);
        assertTrue(e2.body.contains("\"rec\":\"down\""));

        // With type 1, the event goes to events-a, as the next checks show.
        reporter.sendEvent2(1, null, "auto", true);
        e2 = backend.await(BackendServer.E2, 2, 10_000).get(1);
        assertEquals("events-a.example", e2.host);
        JsonObject detail = e2.json().getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("rd2Detail");
        // `cd` carries the first argument and `rec` the third, inside the `rd2Detail` object.
        assertEquals(1, detail.get("cd").getAsInt());
        assertEquals("auto", detail.get("rec").getAsString());
    }

    @Test
    public void deviceIdFileIsReusedWhenTheSourcesChange() {
        Phone phone = new Phone();
        Settings.Secure.putString(phone.app.getContentResolver(), Settings.Secure.ANDROID_ID, "first-id");
        String id = DeviceInfo.INSTANCE.getDeviceId(phone.app);
        Settings.Secure.putString(phone.app.getContentResolver(), Settings.Secure.ANDROID_ID, "other-id");
        // Building a second `Phone` after the Android id changes must not change the id already
        // stored.
        new Phone();
        assertEquals(id, DeviceInfo.INSTANCE.getDeviceId(phone.app));
        // The id is not simply the current Android id.
        assertNotEquals("other-id", id);
    }
}
