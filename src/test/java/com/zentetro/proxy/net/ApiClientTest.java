/*
 * Exercises the API client against the stub backend. The checks cover decoding and main-thread
 * delivery, the request parameters and headers, the POST body, host fallback, error codes and the
 * refused-area dialog. Some tests restart the stub from a temporary copy of its data folder with
 * one text swapped, so one backend answer changes without touching the shared files. The upgrade
 * check subscribes this test object to the default EventBus and unregisters it when done.
 */
package com.zentetro.proxy.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.ad.manager.SharedPrefs;
import app.dialog.TipsDialog;

import com.github.shadowsocks.preference.DataStore;
import com.zentetro.proxy.Phone;
import com.zentetro.proxy.activity.LaunchActivity;
import com.zentetro.proxy.bean.ServerBean;
import com.zentetro.proxy.bean.UpgradeBean;
import com.zentetro.proxy.bean.VpnGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.net.ConnectException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import io.reactivex.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Set by `onUpgrade` from whichever thread posts the event; `volatile` lets the test thread
     * see that write.
     */
    private volatile UpgradeBean upgrade;

    /**
     * EventBus calls this only between the `register` and `unregister` calls in the upgrade test.
     */
    @Subscribe
    public void onUpgrade(UpgradeBean bean) {
        upgrade = bean;
    }

    /** A copy of the backend data with one text replaced in one file. */
    static Path dataWith(String file, String from, String to) throws Exception {
        Path dir = Files.createTempDirectory("backend-data");
        // Every file in the data folder is copied into the temporary folder under the same name,
        // so the changed copy serves all other answers unchanged.
        try (var files = Files.list(Paths.get("stubs/backend/data"))) {
            for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, dir.resolve(f.getFileName()));
        }
        String text = Files.readString(dir.resolve(file));
        // The replaced text must appear in the file; otherwise the test would run on unchanged
        // data and could pass for the wrong reason.
        assertTrue(text.contains(from));
        // `String.replace` swaps every match in the file, not just the first.
        Files.writeString(dir.resolve(file), text.replace(from, to));
        return dir;
    }

    @Test
    public void apiAnswerIsDecodedAndDeliveredOnTheMainThread() {
        Phone phone = new Phone();
        // A one-slot array lets the lambda record the thread, since a lambda cannot assign a local
        // variable.
        Thread[] on = new Thread[1];
        TestObserver<List<VpnGroup>> groups = ApiClient.getInstance(phone.app).getVpnGroups()
                .doOnNext(x -> on[0] = Thread.currentThread()).test();
        assertTrue(phone.runUntil(() -> groups.valueCount() == 1, 10_000));
        assertEquals("United States", groups.values().get(0).get(0).getGroupName());
        assertEquals(2, groups.values().get(0).get(0).getServerList().size());
        // The value must arrive on the main looper's thread, whatever thread ran the network call.
        assertSame(Looper.getMainLooper().getThread(), on[0]);
        BackendServer.Received r = phone.backend.received("/api/f3/lista/").get(0);
        assertEquals("com.zentetro.android.proxy", r.param("paquete"));
        assertEquals("1.0.0", r.header("ver"));
        // The `do` value must be sent both as a query parameter and as a header, and the two must
        // match.
        assertEquals(r.param("do"), r.header("do"));
        assertNotNull(r.header("S"));
        // The country from the answer is stored in `DataStore` as a side effect of the call.
        assertEquals("US", DataStore.INSTANCE.getCountryHeader());
    }

    @Test
    public void postBodyGoesOutScrambled() throws Exception {
        Phone phone = new Phone();
        Request post = new Request.Builder().url("https://api-host.example/api/f3/spi/")
                .post(RequestBody.create("{\"q\":1}", MediaType.get("application/json"))).build();
        // The shared client, built with a 10 s timeout, sends the request directly, without going
        // through `ApiClient`.
        OkHttpClientHolder.companion.getClient(phone.app, 10L, java.util.concurrent.TimeUnit.SECONDS)
                .getClient().newCall(post).execute().close();
        BackendServer.Received r = phone.backend.received("/api/f3/spi/").get(0);
        // The stub must record the exact JSON that was posted.
        assertEquals("{\"q\":1}", r.body);
    }

    @Test
    public void failedHostFallsBackToTheNextWhichIsKept() {
        Phone phone = new Phone();
        // Storing api3 as the current host makes the first attempt start there.
        SharedPrefs.INSTANCE.put(phone.app, "API_HOST", "api3.example");
        TestObserver<List<ServerBean>> servers = ApiClient.getInstance(phone.app).getServers().test();
        assertTrue(phone.runUntil(() -> servers.valueCount() == 1, 10_000));
        assertEquals("api1.example", phone.backend.received("/api/f3/intee/").get(0).host);
        // The host that answered replaces the stored one, so later calls start with it.
        assertEquals("api1.example", SharedPrefs.INSTANCE.get(phone.app, "API_HOST", ""));

        // No host answers within the 8 s: the last attempt's own error arrives.
        phone.backend.stop();
        TestObserver<List<ServerBean>> none = ApiClient.getInstance(phone.app).getServers().test();
        // The wait is longer than the 8 s budget for trying hosts, so the error has time to
        // arrive.
        assertTrue(phone.runUntil(() -> none.errorCount() == 1, 15_000));
        // The error is the connection failure itself, not a wrapped one.
        assertTrue(none.errors().get(0) instanceof ConnectException);
    }

    @Test
    public void codesOtherThanOneFailAndCodeSixPostsTheUpgrade() throws Exception {
        Phone phone = new Phone();
        // The id 999 has no server in the stub data, so the backend answers with code 3.
        TestObserver<ServerBean> server = ApiClient.getInstance(phone.app).getServerById("999").test();
        assertTrue(phone.runUntil(() -> server.errorCount() == 1, 10_000));
        ApiException error = (ApiException) server.errors().get(0);
        // The `ApiException` keeps the whole decoded result, so callers can read the backend code.
        assertEquals(Integer.valueOf(3), error.getResult().getCuerpo().getCodigo());
        assertEquals("Server not found", error.getMessage());

        EventBus.getDefault().register(this);
        // Raising `minVer` to 1.0.1, above the 1.0.0 `ver` header the app sends, makes the backend
        // answer with the upgrade code.
        BackendServer.start(dataWith("release.json", "\"minVer\": \"1.0.0\"", "\"minVer\": \"1.0.1\""));
        TestObserver<List<VpnGroup>> groups = ApiClient.getInstance(phone.app).getVpnGroups().test();
        assertTrue(phone.runUntil(() -> groups.errorCount() == 1, 10_000));
        // The call fails without emitting any groups; the upgrade details travel only through the
        // EventBus post.
        groups.assertNoValues();
        assertEquals("1.1.0", upgrade.getVer());
        // Without this, the default EventBus would keep a reference to this test object after the
        // test ends.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void refusedAreaShowsTheDialogWhoseOkEndsTheApp() throws Exception {
        Phone phone = new Phone();
        // Mapping the loopback range, which the stub's requests come from, to a refused country
        // triggers the area refusal.
        BackendServer.start(dataWith("countries.json", "\"127.0.0.0/8\", \"ct\": \"US\"", "\"127.0.0.0/8\", \"ct\": \"KP\""));
        phone.launch(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        TipsDialog[] tips = new TipsDialog[1];
        assertTrue(phone.runUntil(() -> {
            // The dialog is looked for among the top activity's fragments until it appears, and
            // the last match found is kept.
            for (Fragment f : ((AppCompatActivity) phone.top()).getSupportFragmentManager().getFragments()) {
                if (f instanceof TipsDialog) tips[0] = (TipsDialog) f;
            }
            return tips[0] != null;
        }, 10_000));
        // Running 100 ms more lets the dialog's views be laid out before their text is read.
        phone.run(100);
        assertEquals(phone.app.getString(com.zentetro.android.proxy.R.string.tips_area_refuse),
                tips[0].tvContent.getText().toString());
        tips[0].btnPositive.performClick();
        // Pressing OK must end the process, which Robolectric records as a kill of this process
        // id.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
