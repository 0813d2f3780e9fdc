/*
 * Exercises the server list screen against a local BackendServer, opened from MainActivity's
 * servers button through openServers. Tests read a screen as its visible texts after Phone.frame
 * and tap rows by their text as a finger would. They detect dialogs as fragments and check results
 * through Robolectric's activity shadow and reports through the backend's events2. withGroups
 * starts a backend on a temporary copy of its data with groups.json replaced, so a test can change
 * the server groups without touching the shared files. Cases cover expanding and picking, group
 * order and reports, an empty answer, a failed request with a cached list, pull to refresh, and
 * confirming a pick while connected.
 */
package com.zentetro.proxy.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ad.manager.AdvertConfig;
import app.ad.manager.ConnectionState;
import app.ad.manager.ServerManager;
import app.dialog.TipsDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zentetro.android.proxy.R;
import com.zentetro.proxy.Phone;
import com.zentetro.proxy.activity.LaunchActivity;
import com.zentetro.proxy.activity.MainActivity;
import com.zentetro.proxy.activity.ServersActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServersActivityTest {
    /**
     * Gives each test a fresh folder that is deleted afterwards. withGroups creates "data" in it,
     * and newFolder throws if that folder exists, so withGroups can be called once per test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pickedServerArrivesOnMainScreen() {
        Phone phone = new Phone();
        MainActivity main = phone.launch(MainActivity.class, new Intent());
        ServersActivity servers = openServers(phone, main);
        // Waits until the last group is listed and no fragment, such as a loading dialog, remains.
        assertTrue(phone.runUntil(() -> texts(servers).contains("Japan") && noDialog(servers), 10_000));
        // The default backend data gives the header, the auto row and three groups, in this order.
        assertEquals(List.of("Servers", "Auto select", "United States", "Germany", "Japan"), texts(servers));
        assertEquals("127.0.0.1", AdvertConfig.INSTANCE.getVpnGroups().get(0).getServerList().get(0).getAddress());
        tap(servers, "United States");
        List<String> shown = texts(servers);
        // Once United States is expanded, the texts are Servers, Auto select, United States,
        // US-East, its latency, US-West, its latency, so the servers sit at indexes 3 and 5 and
        // their "Nms" latencies at 4 and 6.
        assertEquals(List.of("US-East", "US-West"), List.of(shown.get(3), shown.get(5)));
        assertTrue(shown.get(4).matches("\\d+ms") && shown.get(6).matches("\\d+ms"));
        // The second tap collapses the group and the third expands it again before a server is
        // picked.
        tap(servers, "United States");
        assertFalse(texts(servers).contains("US-East"));
        tap(servers, "United States");
        // All default servers are reachable, so nothing has been reported.
        assertTrue(phone.backend.events2().isEmpty());
        tap(servers, "US-West");
        // Picking a server is expected to put its name on the main screen.
        assertTrue(phone.runUntil(() -> texts(main).contains("US-West"), 5_000));
    }

    @Test
    public void groupsSortedAndNoReachableServerReported() throws Exception {
        Phone phone = new Phone();
        // Every address is '0'. Zambia has go_r 1, while Japan and Germany share go_r 2. The
        // expected rows put Zambia first, then Germany before Japan, although the answer lists
        // Japan first.
        BackendServer backend = withGroups("[{'go_n':'Japan','go_r':2,'grid':[{'routing':'Tokyo','routingId':301,'ips':['0']}]},"
                + "{'go_n':'Germany','go_r':2,'grid':[{'routing':'Munich','routingId':202,'ips':['0'],'times':1500},"
                + "{'routing':'Berlin','routingId':201,'ips':['0']}]},"
                + "{'go_n':'Zambia','go_r':1,'grid':[{'routing':'Lusaka','routingId':401,'ips':['0']}]}]");
        ServersActivity servers = openServers(phone, phone.launch(MainActivity.class, new Intent()));
        assertTrue(phone.runUntil(() -> !backend.events2().isEmpty(), 10_000));
        // Expects 2 in the cd field of rd2Detail in the first element of the first reported event.
        assertEquals(2, backend.events2().get(0).json().getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("rd2Detail").get("cd").getAsInt());
        tap(servers, "Germany");
        // Within expanded Germany, Berlin is followed by "0ms" while Munich shows no latency text.
        assertEquals(List.of("Servers", "Auto select", "Zambia", "Germany", "Berlin", "0ms", "Munich", "Japan"),
                texts(servers));
    }

    @Test
    public void reachableServersOfAGroupPingedLongerAreCounted() throws Exception {
        Phone phone = new Phone();
        StringBuilder many = new StringBuilder();
        // 51 reachable servers are pinged in three batches, so this group ends after the last one.
        for (int i = 0; i < 51; i++) many.append(i == 0 ? "" : ",").append("{'routingId':").append(i).append(",'ips':['127.0.0.1']}");
        BackendServer backend = withGroups("[{'go_n':'Many','go_r':1,'grid':[" + many + "]},"
                + "{'go_n':'Zambia','go_r':2,'grid':[{'routing':'Lusaka','routingId':401,'ips':['0']}]}]");
        ServersActivity servers = openServers(phone, phone.launch(MainActivity.class, new Intent()));
        assertTrue(phone.runUntil(() -> texts(servers).contains("Zambia") && noDialog(servers), 10_000));
        // Runs one more second so any late ping results arrive, then checks that still nothing was
        // reported.
        phone.run(1_000);
        assertTrue(backend.events2().isEmpty());
    }

    @Test
    public void emptyAnswerEndsLoadingAndAutoRowReturns10005() throws Exception {
        Phone phone = new Phone();
        // Only the empty group list matters, so the returned backend is not kept.
        withGroups("[]");
        ServersActivity servers = openServers(phone, phone.launch(MainActivity.class, new Intent()));
        assertTrue(phone.runUntil(() -> noDialog(servers), 10_000));
        assertEquals(List.of("Servers", "Auto select"), texts(servers));
        tap(servers, "Auto select");
        assertTrue(servers.isFinishing());
        // The test expects result code 10005 from the auto row.
        assertEquals(10005, shadowOf(servers).getResultCode());
    }

    @Test
    public void failedRequestKeepsCachedListPullRefreshesBackShowsAd() throws Exception {
        Phone phone = new Phone();
        // Goes through the real launcher start, with a longer limit than the other waits, before
        // reaching the main screen.
        phone.launch(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity, 30_000));
        MainActivity main = (MainActivity) phone.top();
        ServersActivity first = openServers(phone, main);
        assertTrue(phone.runUntil(() -> texts(first).contains("Japan") && noDialog(first), 10_000));
        first.onBackPressed();
        assertTrue(phone.runUntil(() -> phone.top() == main, 5_000));
        assertTrue(events(main).contains("fr_servlist_rehome_show_success"));

        // With the backend stopped, the cached list is shown at once, before any waiting, and is
        // still shown after the failed request ends.
        phone.backend.stop();
        ServersActivity servers = openServers(phone, main);
        assertEquals(List.of("Servers", "Auto select", "United States", "Germany", "Japan"), texts(servers));
        assertTrue(phone.runUntil(() -> noDialog(servers), 15_000));
        assertEquals(List.of("Servers", "Auto select", "United States", "Germany", "Japan"), texts(servers));

        // A new backend comes up; the pull must make the screen request /api/f3/lista/ and end its
        // refreshing state.
        BackendServer backend = BackendServer.start();
        pull(servers.getRefreshLayout());
        assertTrue(phone.runUntil(() -> !backend.received("/api/f3/lista/").isEmpty()
                && !servers.getRefreshLayout().isRefreshing(), 10_000));
    }

    @Test
    public void connectedPickAsksFirstCancelStaysDisconnectReturns() {
        Phone phone = new Phone();
        MainActivity main = phone.launch(MainActivity.class, new Intent());
        // Connected before opening, so picking a server first shows the TipsDialog.
        ServerManager.instance(main).setState(ConnectionState.Connected);
        ServersActivity servers = openServers(phone, main);
        assertTrue(phone.runUntil(() -> texts(servers).contains("Japan") && noDialog(servers), 10_000));
        tap(servers, "Japan");
        tap(servers, "Tokyo");
        tipsButton(servers, R.id.btn_negative).performClick();
        // Gives the cancelled dialog time to be removed before checking that the screen stayed on
        // top.
        phone.run(100);
        assertTrue(phone.top() == servers && noDialog(servers));
        tap(servers, "Tokyo");
        // Confirming is expected to lead back to the main screen with Tokyo shown.
        tipsButton(servers, R.id.btn_positive).performClick();
        assertTrue(phone.runUntil(() -> texts(main).contains("Tokyo"), 5_000));
    }

    private static ServersActivity openServers(Phone phone, MainActivity main) {
        main.findViewById(R.id.btn_servers).performClick();
        assertTrue(phone.runUntil(() -> phone.top() instanceof ServersActivity, 5_000));
        return (ServersActivity) phone.top();
    }

    /** Restarts the backend on a copy of its data with other server groups. */
    private BackendServer withGroups(String json) throws Exception {
        Path dir = tmp.newFolder("data").toPath();
        for (File f : BackendServer.get().dataDir().toFile().listFiles()) Files.copy(f.toPath(), dir.resolve(f.getName()));
        // Single quotes in the test JSON become double quotes, so the group strings above stay
        // readable.
        Files.write(dir.resolve("groups.json"), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return BackendServer.start(dir);
    }

    private static List<String> texts(Activity activity) {
        // Calls Phone.frame first, as tap and tipsButton also do, before the view tree is read.
        Phone.frame();
        return Phone.visibleTexts(activity);
    }

    private static boolean noDialog(ServersActivity activity) {
        // Any fragment counts, not only a dialog.
        return activity.getSupportFragmentManager().getFragments().isEmpty();
    }

    private static List<String> events(Activity activity) {
        List<String> names = new ArrayList<>();
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(activity).getLoggedEvents()) names.add(e.name);
        return names;
    }

    /** Taps the row showing the text, as a finger would. */
    private static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view with the text; this throws if none matches.
        View view = found.get(0);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        Phone.frame();
    }

    private static TextView tipsButton(ServersActivity activity, int id) {
        Phone.frame();
        // Expects the TipsDialog to be the first fragment; any other fragment there fails the
        // cast.
        TipsDialog dialog = (TipsDialog) activity.getSupportFragmentManager().getFragments().get(0);
        return dialog.requireDialog().findViewById(id);
    }

    /**
     * A finger pulling the list down from its top. The layout hands the refresh on when its spinner
     * animation ends, which a phone reports while drawing; Robolectric draws nothing, so it is
     * reported here.
     */
    private static void pull(ViewGroup view) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // All events share time t. Moves go from y 20 to 980 in steps of 40, 25 in all, then lift
        // at 1000, far past the pull distance.
        for (int y = 20; y <= 1000; y += 40) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1000, 0));
        // onAnimationEnd is protected on View, so it is reached by reflection and made accessible.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < view.getChildCount(); i++) {
            View spinner = view.getChildAt(i);
            // Only the layout's child whose class is named CircleImageView, its spinner, is told
            // that the animation ended.
            if (spinner.getClass().getSimpleName().equals("CircleImageView")) animationEnd.invoke(spinner);
        }
    }
}
