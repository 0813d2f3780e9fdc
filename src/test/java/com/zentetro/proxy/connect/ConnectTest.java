/*
 * Drives the main screen's connect and disconnect from taps against a local stub backend and
 * checks the status texts, toasts, the saved profile, analytics, backend requests, heartbeats, the
 * upgrade dialog and the result screen. Each test starts a fresh phone on the main screen and
 * clears the backend's received list, so only requests made during the test are counted. Helpers
 * tap views by id and wait with a 20 s limit on the phone's run loop, and failures are read from
 * the e2 report's rd2Detail. Tests that swap in Rx schedulers or backend data rely on the After
 * step resetting the Rx hooks and closing the phone.
 */
package com.zentetro.proxy.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.DataStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.zentetro.android.proxy.R;
import com.zentetro.proxy.Phone;
import com.zentetro.proxy.StartExample;
import com.zentetro.proxy.activity.ConnectResultActivity;
import com.zentetro.proxy.activity.MainActivity;
import com.zentetro.proxy.activity.ServersActivity;
import com.zentetro.proxy.bean.ServerBean;

import app.ad.manager.AdvertConfig;
import app.ad.manager.ConnectionState;
import app.ad.manager.IconResolver;
import app.ad.manager.ServerManager;
import app.dialog.RateDialog;
import app.dialog.UpgradeDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import stubs.backend.BackendServer;

/** The main screen's connect, disconnect, heartbeat, upgrade and result screen, from the user's taps. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private Phone phone;
    private MainActivity main;
    /**
     * Number of analytics events logged by the end of startup; event() only searches after this
     * index, so startup events never satisfy a check.
     */
    private int eventsBefore;

    @Before
    public void startApp() {
        phone = new Phone();
        main = StartExample.start(phone, false);
        assertNotNull("the main screen showed", main);
        // Drops requests made during startup, so the counts below cover only this test.
        phone.backend.clear();
        eventsBefore = analytics().getLoggedEvents().size();
    }

    @After
    public void closeApp() {
        // Removes any scheduler handler a test installed; without this a TestScheduler would keep
        // holding back work in later tests.
        RxJavaPlugins.reset();
        phone.close();
    }

    // ---- main flows

    @Test
    public void autoConnectAsksPermissionPingsSavesProfileAndReports() {
        tap(R.id.btn_connect);
        // The system's VPN consent screen: the user allows it.
        shadowOf(main).receiveResult(VpnService.prepare(main), Activity.RESULT_OK, null);
        // Uptime taken at the click, to show that the connect finishes within the 8 s progress
        // limit.
        long clicked = SystemClock.uptimeMillis();
        assertTrue(until(() -> text(R.id.btn_connect).equals("Connecting.")));
        assertEquals("Connecting", text(R.id.tv_status));
        assertTrue(progress().isRunning());
        // dispatchTouchEvent returns false while connecting, and the refusal shows the connecting
        // toast.
        assertFalse("taps are refused while connecting", main.dispatchTouchEvent(down()));
        assertEquals(main.getString(R.string.tips_connecting), ShadowToast.getTextOfLatestToast());

        assertTrue(until(() -> Core.INSTANCE.getState() == BaseService.State.Connected));
        assertTrue("the ad ended first: the connect does not wait for the 8 s",
                SystemClock.uptimeMillis() - clicked < 8000);
        // The auto choice makes exactly one request to /api/f3/intee/ before it connects.
        assertEquals(1, phone.backend.received("/api/f3/intee/").size());
        Profile profile = PrivateDatabase.INSTANCE.getProfileDao().get(1L);
        assertEquals("127.0.0.1", profile.getHost());
        // The port depends on which server the auto choice landed on; each name maps to its stub
        // port, for example Frankfurt to 8390.
        Map<String, Integer> ports = Map.of("US-East", 8388, "US-West", 8389, "Frankfurt", 8390, "Tokyo", 8391);
        assertEquals(ports.get(profile.getName()), Integer.valueOf(profile.getRemotePort()));
        assertEquals("127.0.0.1", DataStore.INSTANCE.getServerAddress());

        phone.run(300);
        // 300 ms after the service is connected the status still reads Connecting, since the UI
        // switches only after 500 ms.
        assertEquals("the Connected UI follows the service after 500 ms", "Connecting", text(R.id.tv_status));
        assertTrue(until(() -> text(R.id.tv_status).equals("VPN is on")));
        assertEquals("Connected", text(R.id.btn_connect));
        assertTrue(until(() -> phone.top() instanceof ConnectResultActivity));
        assertTrue(logged("fr_connect_ads_show_success"));
        assertTrue(until(() -> logged("fr_connect_success")));
        // The address of the connected server goes to /api/f3/spi/ as the q parameter.
        assertEquals("127.0.0.1", phone.backend.received("/api/f3/spi/").get(0).param("q"));
        assertEquals(profile.getName(), event("fr_connect_success").params.getString("servers"));
        assertEquals("127.0.0.1", analytics().getUserProperties().get("Servers_connected_fr"));
    }

    @Test
    public void chosenServerConnectsByIdAndAutoRowGoesBack() {
        // 10004 is the server list's result code for a picked server, and the pick starts the
        // connect itself.
        pick(10004, server("Frankfurt", "de", 201L, "127.0.0.1"));
        assertEquals("Frankfurt", text(R.id.tv_server_name));
        assertEquals(IconResolver.INSTANCE.getIconResId(main, "de"), icon());
        assertTrue(until(() -> ServerManager.instance(main).isConnected()));
        // A picked server is requested by its routing id, 201 here, through /api/f3/elecciom/, and
        // no ping request is made.
        assertEquals("201", phone.backend.received("/api/f3/elecciom/").get(0).param("gid"));
        assertTrue(phone.backend.received("/api/f3/intee/").isEmpty());
        assertEquals("Frankfurt", PrivateDatabase.INSTANCE.getProfileDao().get(1L).getName());
        assertEquals(201L, (long) AdvertConfig.INSTANCE.getServerBean().getRoutingId());

        closeResult();
        // 10005 is the result code for the auto row and carries no server.
        pick(10005, null);
        assertEquals(main.getString(R.string.vpn_auto_connect), text(R.id.tv_server_name));
        assertEquals(R.mipmap.ic_account_logo, icon());
        assertNull(AdvertConfig.INSTANCE.getServerBean());
        // Connected, so the auto row disconnects; the report names the mode of the session.
        JsonObject e2 = awaitE2(phone.backend);
        assertEquals(0, e2.get("cd").getAsInt());
        assertEquals("choice", e2.get("rec").getAsString());
    }

    @Test
    public void chosenServerWithoutAccountsConnectsOnDefaults() throws Exception {
        // Replaces the groups data with a single server whose account list is empty.
        BackendServer.start(data("groups.json", "[{\"go_id\": 1, \"grid\": [{\"routing\": \"Oslo\", "
                + "\"routingId\": 9, \"ips\": [\"127.0.0.1\"], \"vpnAccountList\": []}]}]"));
        pick(10004, server("Oslo", "us", 9L, "127.0.0.1"));
        assertTrue(until(() -> ServerManager.instance(main).isConnected()));
        // With no account to take a port from, the profile keeps port 0.
        assertEquals(0, PrivateDatabase.INSTANCE.getProfileDao().get(1L).getRemotePort());
    }

    @Test
    public void disconnectStopsServiceReportsAndShowsResult() {
        // Connect first, then close the result screen, so the tap below disconnects from the main
        // screen.
        connect();
        closeResult();
        phone.backend.clear();
        tap(R.id.btn_connect);
        // The status changes to Stopping at once, before the service has stopped.
        assertEquals("Stopping", text(R.id.tv_status));
        assertFalse("taps are refused while stopping", main.dispatchTouchEvent(down()));
        assertEquals(main.getString(R.string.tips_disconnecting), ShadowToast.getTextOfLatestToast());
        assertTrue(until(() -> Core.INSTANCE.getState() == BaseService.State.Stopped));
        JsonObject e2 = awaitE2(phone.backend);
        assertEquals(0, e2.get("cd").getAsInt());
        assertEquals("127.0.0.1", e2.get("dst").getAsString());
        // smart is the mode name for a session the auto choice started.
        assertEquals("smart", e2.get("rec").getAsString());
        // A disconnect sends a heartbeat whose estado is b.
        assertTrue("heartbeat b", until(() -> phone.backend.heartbeats().stream().anyMatch(h -> h.param("estado").equals("b"))));
        assertTrue(logged("fr_disconnect_ads_show_success"));
        assertTrue(until(() -> phone.top() instanceof ConnectResultActivity));
        assertTrue(Phone.visibleTexts(phone.top()).contains("Disconnected"));
        assertTrue(until(() -> text(R.id.tv_status).equals("VPN is off")));
        assertEquals("Connect", text(R.id.btn_connect));
        // The stored server address is emptied once stopped.
        assertEquals("", DataStore.INSTANCE.getServerAddress());
    }

    @Test
    public void heartbeatEveryMinuteIsStoredAndSentAsCk() throws Exception {
        TestScheduler minutes = new TestScheduler();
        // The computation scheduler now runs only when the test advances it, so the one-minute
        // heartbeat follows test time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> minutes);
        connect();
        // Runs the beat that is due at once after connecting, which gives the first heartbeat with
        // estado a.
        minutes.triggerActions();
        assertTrue(until(() -> phone.backend.heartbeats().size() == 1));
        BackendServer.Received beat = phone.backend.heartbeats().get(0);
        assertEquals("a", beat.param("estado"));
        assertEquals("SS", beat.param("fe"));
        assertEquals("com.zentetro.android.proxy", beat.param("paquete"));
        assertTrue(until(() -> DataStore.INSTANCE.getHeartbeatResult() == 1));

        // 59 s is less than a minute, so no second beat is sent.
        minutes.advanceTimeBy(59, TimeUnit.SECONDS);
        phone.run(300);
        assertEquals(1, phone.backend.heartbeats().size());
        // The server stops answering: the next beat fails and its outcome 0 is what e2 carries.
        phone.backend.stop();
        // The full minute passes while the server is down, so this beat fails and the stored
        // result drops from 1 to 0.
        minutes.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(until(() -> DataStore.INSTANCE.getHeartbeatResult() == 0));
        // Starts a new backend; the report is read from it, since phone.backend is the stopped
        // one.
        BackendServer backend = BackendServer.start();
        closeResult();
        tap(R.id.btn_connect);
        // The failed beat's 0 is what the disconnect report carries as ck.
        assertEquals(0, awaitE2(backend).get("ck").getAsInt());
    }

    @Test
    public void upgradeDialogOnMainScreenAndCodigo6OnAnyScreen() throws Exception {
        // The stub backend answers the version check with a newer version, so the dialog appears
        // after start without any tap.
        assertTrue("actualizar answered a newer version", until(() -> dialog(main, UpgradeDialog.class) != null));
        UpgradeDialog dialog = dialog(main, UpgradeDialog.class);
        TextView content = dialog.requireDialog().findViewById(R.id.content_upgrade);
        assertTrue(content.getText().toString().startsWith("1. Faster connection"));
        // The upgrade button opens the store link outside the app, and cancel then closes the
        // dialog.
        dialog.requireDialog().findViewById(R.id.btn_upgrade).performClick();
        dialog.requireDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(until(() -> dialog(main, UpgradeDialog.class) == null));
        String store = main.getString(R.string.url_google_play);
        assertTrue(phone.elsewhere.stream().anyMatch(i -> store.equals(i.getDataString())));

        // The backend now refuses this version: any answer carries codigo 6.
        BackendServer.start(data("release.json", "{\"paquete\": \"com.zentetro.android.proxy\", "
                + "\"ver\": \"1.2.0\", \"minVer\": \"1.1.0\", \"info\": \"Please upgrade\"}"));
        tap(R.id.btn_servers);
        assertTrue(until(() -> phone.top() instanceof ServersActivity
                && dialog(phone.top(), UpgradeDialog.class) != null));
        UpgradeDialog forced = dialog(phone.top(), UpgradeDialog.class);
        assertEquals("Please upgrade", ((TextView) forced.requireDialog().findViewById(R.id.content_upgrade)).getText().toString());
        // A forced upgrade shows the backend's info text and hides cancel, so the dialog cannot be
        // dismissed.
        assertEquals(View.GONE, forced.requireDialog().findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void resultScreenShowsOutcomeAdAndRateDialogOnSecondConnect() {
        // As a user taps after the home banner has shown: the result ad that the connect preloads
        // is then still cached when the result screen starts, and its onStart finds it at once.
        assertTrue(until(() -> logged("fr_home_banner_ads_show_success")));
        connect();
        Activity result = phone.top();
        assertEquals(R.mipmap.ic_result_succeed, drawable(result.findViewById(R.id.iv_state)));
        assertTrue(Phone.visibleTexts(result).containsAll(List.of("Connection succeeded", "Your IP address is hidden")));
        // The result screen's ad frame gets exactly one child view, the ad.
        assertTrue(until(() -> ((android.view.ViewGroup) result.findViewById(R.id.ad_frame)).getChildCount() == 1));
        // The first successful connect does not ask for a rating.
        assertNull(dialog(result, RateDialog.class));
        closeResult();

        tap(R.id.btn_connect);
        assertTrue(until(() -> phone.top() instanceof ConnectResultActivity));
        Activity off = phone.top();
        assertEquals(R.mipmap.ic_result_disconnect, drawable(off.findViewById(R.id.iv_state)));
        assertTrue(Phone.visibleTexts(off).containsAll(List.of("Disconnected", "Your IP address is exposed")));
        // The disconnect is finished only when the manager is back at Idle, before the next
        // connect starts.
        assertTrue(until(() -> ServerManager.instance(main).getState() == ConnectionState.Idle));
        closeResult();

        connect();
        assertTrue("the second successful connect asks for a rating",
                until(() -> dialog(phone.top(), RateDialog.class) != null));
    }

    // ---- branches

    @Test
    public void failedConnectsToastReportAndReturnToIdle() throws Exception {
        // The user refuses the VPN permission: nothing is requested.
        tap(R.id.btn_connect);
        // Refusing consent shows the permission toast and sends no ping request.
        shadowOf(main).receiveResult(VpnService.prepare(main), Activity.RESULT_CANCELED, null);
        phone.run(300);
        assertEquals(main.getString(R.string.vpn_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.backend.received("/api/f3/intee/").isEmpty());

        // With prepare answering null no consent screen appears, so each tap in assertFailure goes
        // straight to the connect.
        ShadowVpnService.setPrepareResult(null);
        BackendServer.start(data("groups.json", "[]")); // an empty list
        // An empty server list fails with cd 1 in smart mode.
        assertFailure(1, "smart");
        // None reachable: ping fails on "127..1" at once, without leaving the machine.
        BackendServer.start(data("groups.json", "[{\"go_id\": 1, \"grid\": [{\"routing\": \"Nowhere\", "
                + "\"routingId\": 9, \"ips\": [\"127..1\"], \"vpnAccountList\": [{\"po\": 1}]}]}]"));
        assertFailure(1, "smart");
        // The request fails: the backend refuses the package.
        BackendServer.start(data("release.json", "{\"paquete\": \"other.app\", \"ver\": \"1.0.0\", \"minVer\": \"1.0.0\", \"info\": \"\"}"));
        // A refused package fails with cd 3 and the report has no rec field.
        assertFailure(3, null);
        // A chosen server without an address fails the same way.
        BackendServer.start(data("groups.json", "[{\"go_id\": 1, \"grid\": [{\"routing\": \"Empty\", \"routingId\": 9}]}]"));
        // A picked server with an empty address fails with cd 1 in choice mode; the pick itself
        // starts the attempt.
        pick(10004, server("Empty", "us", 9L, ""));
        assertFailure(1, "choice");
    }

    @Test
    public void progressEndingFirstFailsAndAScreenWithoutAdsAbandons() {
        ShadowVpnService.setPrepareResult(null);
        // The server lookup is held back until the 8 s have passed (in frames), as on a slow network.
        TestScheduler lookup = new TestScheduler();
        // The io scheduler now runs only when triggered, so the server lookup cannot finish on its
        // own.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> lookup);
        tap(R.id.btn_connect);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(progress().isRunning());
        // 90 steps of 100 ms move the looper 9 s on, past the 8 s progress limit, which ends the
        // attempt with the failure toast.
        for (int i = 0; i < 90; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(main.getString(R.string.tips_connect_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(ConnectionState.Idle, ServerManager.instance(main).getState());
        RxJavaPlugins.reset();
        // Releases the held lookup after the failure, so its late pings arrive and assertStaysOff
        // checks they lead to no connection.
        lookup.triggerActions();
        assertStaysOff();

        // Another app comes to the front while connecting: the attempt is dropped without a toast.
        ShadowToast.reset();
        // With another app's activity on top the screen cannot show ads, so the attempt is dropped
        // and no toast appears.
        otherAppOnTop();
        tap(R.id.btn_connect);
        assertTrue(until(() -> ServerManager.instance(main).getState() == ConnectionState.Idle));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertStaysOff();
    }

    @Test
    public void disconnectIsAbandonedWhenScreenCannotShowAds() {
        connect();
        closeResult();
        phone.backend.clear();
        otherAppOnTop();
        tap(R.id.btn_connect);
        // The status changes to Stopping at once, but the service stays connected.
        assertEquals("Stopping", text(R.id.tv_status));
        assertTrue(until(() -> ServerManager.instance(main).isConnected()));
        // 1.5 s later still connected, with no e2 report and no b heartbeat.
        phone.run(1500);
        assertEquals(BaseService.State.Connected, Core.INSTANCE.getState());
        assertEquals("VPN is on", text(R.id.tv_status));
        assertTrue(phone.backend.events2().isEmpty());
        assertTrue(phone.backend.heartbeats().stream().noneMatch(h -> h.param("estado").equals("b")));
    }

    @Test
    public void rateDialogOnlyWhenOneConnectWasCounted() {
        DataStore.INSTANCE.setRateCount(2);
        // true starts the result screen as a successful connect, false as a disconnect.
        ConnectResultActivity.Companion.start(main, true);
        assertTrue(until(() -> phone.top() instanceof ConnectResultActivity));
        phone.run(300);
        // With the count already at 2, no dialog shows and the count stays unchanged.
        assertNull(dialog(phone.top(), RateDialog.class));
        assertEquals(2, DataStore.INSTANCE.getRateCount());
        closeResult();
        DataStore.INSTANCE.setRateCount(1);
        ConnectResultActivity.Companion.start(main, false);
        assertTrue(until(() -> phone.top() instanceof ConnectResultActivity));
        phone.run(300);
        assertNull("a disconnect is not counted", dialog(phone.top(), RateDialog.class));
        // A disconnect leaves the count at 1 and shows no dialog.
        assertEquals(1, DataStore.INSTANCE.getRateCount());
    }

    // ---- helpers

    private void connect() {
        // Prepare answering null skips the consent screen, so the tap connects directly.
        ShadowVpnService.setPrepareResult(null);
        tap(R.id.btn_connect);
        // Waits for both, since the result screen and the connected state arrive in either order.
        assertTrue(until(() -> phone.top() instanceof ConnectResultActivity && ServerManager.instance(main).isConnected()));
    }

    private void assertFailure(int code, String mode) throws Exception {
        // Takes the running backend, which may be one a test started with replaced data.
        BackendServer backend = BackendServer.get();
        int toasts = ShadowToast.shownToastCount();
        // Closes a result screen left by the previous attempt so the tap reaches the main screen.
        if (!(phone.top() instanceof MainActivity)) closeResult();
        // In choice mode the pick has already started the attempt, so tapping again would start a
        // second one.
        if (mode == null || !mode.equals("choice")) tap(R.id.btn_connect);
        JsonObject e2 = awaitE2(backend);
        assertEquals(code, e2.get("cd").getAsInt());
        assertEquals(mode, e2.has("rec") ? e2.get("rec").getAsString() : null);
        // Waits for a toast newer than the count taken above, not an older one, and for the
        // manager to be back at Idle.
        assertTrue(until(() -> ShadowToast.shownToastCount() > toasts
                && ServerManager.instance(main).getState() == ConnectionState.Idle));
        assertEquals(main.getString(R.string.tips_connect_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("VPN is off", text(R.id.tv_status));
        assertFalse(Core.INSTANCE.getState() == BaseService.State.Connected);
    }

    /** Waits for the pings of a server that did arrive, and checks that no connection follows. */
    private void assertStaysOff() {
        assertTrue(until(() -> phone.backend.received("/api/f3/intee/").size() > 0));
        phone.run(2000);
        assertEquals(ConnectionState.Idle, ServerManager.instance(main).getState());
        assertFalse(Core.INSTANCE.getState() == BaseService.State.Connected);
        // Clears the requests so the next part of the test counts from zero.
        phone.backend.clear();
    }

    private JsonObject awaitE2(BackendServer backend) {
        assertTrue("an e2 report arrived", until(() -> !backend.events2().isEmpty()));
        // The e2 body is a JSON array; the first entry's rd2Detail holds the fields the checks
        // read.
        return backend.events2().get(0).json().getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("rd2Detail");
    }


    /** The server list answers with a pick (10004 with the server) or the auto row (10005). */
    private void pick(int code, ServerBean server) {
        ShadowVpnService.setPrepareResult(null);
        tap(R.id.btn_servers);
        assertTrue(until(() -> phone.top() instanceof ServersActivity));
        Activity list = phone.top();
        // Answers the list as the list screen would, with the chosen server, or null, under
        // selected_server.
        list.setResult(code, new Intent().putExtra("selected_server", server));
        list.finish();
        assertTrue(until(() -> phone.top() == main));
    }

    private static ServerBean server(String name, String icon, long id, String address) {
        // The address fills both the single address and the one-entry address list.
        return new ServerBean(address, Collections.singletonList(address), name, icon, id, 0L, false, Collections.emptyList());
    }

    private void closeResult() {
        phone.top().findViewById(R.id.btn_close).performClick();
        assertTrue(until(() -> phone.top() == main));
    }

    private void otherAppOnTop() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A running task whose top activity belongs to another package, which the app reads as
        // another app being in front.
        task.topActivity = new ComponentName("com.android.dialer", "com.android.dialer.InCallActivity");
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** A copy of the backend's data with one file replaced. */
    private static Path data(String file, String json) throws Exception {
        // Copies every file of the stub data into a new temp directory and then overwrites one, so
        // the original data stays as it is.
        Path dir = Files.createTempDirectory("backend-data");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/backend/data"))) {
            for (Path f : files) Files.copy(f, dir.resolve(f.getFileName()));
        }
        Files.writeString(dir.resolve(file), json);
        return dir;
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private com.zentetro.proxy.widget.ProgressView progress() {
        return main.findViewById(R.id.progress_view);
    }

    private int icon() {
        return drawable(main.findViewById(R.id.iv_servers));
    }

    private static int drawable(ImageView view) {
        // Resource id the drawable was created from, so icons compare as R ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static MotionEvent down() {
        // A touch down at (10, 10); the screen refuses it while busy.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
    }

    private boolean until(BooleanSupplier condition) {
        // 20 s of phone run time, longer than the connect's 8 s limit.
        return phone.runUntil(condition, 20_000);
    }

    private static <T extends DialogFragment> T dialog(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Only a fragment that currently holds a Dialog counts, so a dismissed dialog's
            // fragment is skipped.
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return type.cast(f);
        }
        return null;
    }

    private FirebaseAnalytics analytics() {
        return FirebaseAnalytics.getInstance(main);
    }

    private FirebaseAnalytics.Event event(String name) {
        List<FirebaseAnalytics.Event> events = analytics().getLoggedEvents();
        // Searches only the events logged after eventsBefore and returns the first match, or null.
        for (FirebaseAnalytics.Event e : events.subList(eventsBefore, events.size())) if (e.name.equals(name)) return e;
        return null;
    }

    private boolean logged(String name) {
        return event(name) != null;
    }
}
