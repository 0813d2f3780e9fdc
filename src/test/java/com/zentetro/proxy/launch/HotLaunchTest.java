/*
 * Checks how a return from the background is handled, based on how long the app was away. A short
 * trip must leave the same main screen on top. A trip made to look longer than 10 s must show a
 * hot-launch splash that runs its loading step, sends no backend reports and then goes back to the
 * same main screen. The test moves the stored background time instead of waiting for real time to
 * pass.
 */
package com.zentetro.proxy.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.github.shadowsocks.preference.DataStore;
import com.zentetro.proxy.Phone;
import com.zentetro.proxy.StartExample;
import com.zentetro.proxy.activity.LaunchActivity;
import com.zentetro.proxy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ad.manager.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class HotLaunchTest {
    @Test
    public void returnAfterMoreThanTenSecondsShowsSplashWithoutReportsOrNewMainScreen() {
        Phone phone = new Phone();
        MainActivity main = StartExample.start(phone, false);
        // This first round trip happens at once, well inside the 10 s limit.
        phone.background();
        phone.foreground();
        assertSame("back within 10 s: no splash", main, phone.top());

        phone.background();
        // Pushing the saved background time 11 s into the past makes the app see more than 10 s
        // away without the test sleeping.
        DataStore.INSTANCE.setBackgroundTime(DataStore.INSTANCE.getBackgroundTime() - 11_000);
        // Clearing the stub's record means the later zero-request check counts only what this hot
        // launch sends.
        phone.backend.clear();
        // The event log is never cleared, so the count is taken here as a baseline and compared
        // after the splash ends.
        int completed = ColdStartTest.logged(phone, "fr_loading_complete");
        phone.foreground();
        Activity splash = phone.top();
        // The splash must be marked as a hot launch through its `isHotLaunch` intent extra, which
        // defaults to false when absent.
        assertTrue(splash instanceof LaunchActivity && splash.getIntent().getBooleanExtra("isHotLaunch", false));
        // While the splash is up, the `shouldShowLaunch` flag must read true.
        assertEquals("home ad held", true, SharedPrefs.get(phone.app, "shouldShowLaunch", false));
        // Back on the original `main` instance, not a new one, so a hot launch must not recreate
        // the main screen.
        assertTrue(phone.runUntil(() -> phone.top() == main, 10_000));
        assertEquals(completed + 1, ColdStartTest.logged(phone, "fr_loading_complete"));
        // Neither the event reports nor the `/api/f3/spi/` request may repeat on a hot launch.
        assertEquals(0, phone.backend.events1().size() + phone.backend.received("/api/f3/spi/").size());
        // The default passed here is true, so this only passes if false was actually stored when
        // the splash ended.
        assertEquals(false, SharedPrefs.get(phone.app, "shouldShowLaunch", true));
    }
}
