/*
 * Drives a simulated phone through a first start and then a second launcher start, checking each
 * step the backend and the screens can observe. The first start, with `false` passed to
 * `StartExample.start`, must send one report to the `E1` path and one request to `/api/f3/spi/`,
 * and must store an advert config. The second start must show the loading ad before a new main
 * screen replaces the first. The static `logged` counter reads the fake analytics log and is
 * shared with `HotLaunchTest`.
 */
package com.zentetro.proxy.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zentetro.proxy.Phone;
import com.zentetro.proxy.StartExample;
import com.zentetro.proxy.activity.LaunchActivity;
import com.zentetro.proxy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ad.manager.AdLoadManager;
import app.ad.manager.AdvertConfig;
import app.ad.model.AdScene;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {
    @Test
    public void startReportsAndLoadsAdvertConfigThenNextStartShowsLoadingAdBeforeMainScreen() throws Exception {
        Phone phone = new Phone();
        MainActivity first = StartExample.start(phone, false);
        assertNotNull(first);
        // Each list must hold exactly one request, waited for up to 5 s, so the start reports once
        // to each path.
        assertEquals(1, phone.backend.await(BackendServer.E1, 1, 5000).size());
        assertEquals(1, phone.backend.await("/api/f3/spi/", 1, 5000).size());
        // The backend's config (two loading sources on, one off) is stored for AdvertConfig.
        assertTrue(phone.runUntil(() -> AdvertConfig.INSTANCE.getAdvertBean() != null, 5000));
        // The 50 total show times and the two enabled loading sources are read from the stored
        // bean, so these checks fail if the backend config was not applied.
        assertEquals(50, (int) AdvertConfig.INSTANCE.getAdvertBean().getAllShowTimes());
        assertEquals(2, AdvertConfig.INSTANCE.getAvailableAdSources(AdScene.LoadingAds).size());

        // The MAIN plus LAUNCHER intent is what a tap on the home screen icon sends, so this
        // counts as a fresh start rather than a return from the background.
        LaunchActivity launch = phone.launch(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Back is pressed while the splash is still loading; the activity must not start finishing
        // because of it.
        launch.onBackPressed();
        assertFalse("back is ignored", launch.isFinishing());
        // The loading interstitial opens and closes (10011), then a main screen opens.
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainActivity && phone.top() != first, 10_000));
        assertTrue(launch.isFinishing());
        // The bar ends at 10_000 once the splash hands over to the main screen.
        assertEquals(10_000, launch.progressBar.getProgress());
        assertEquals(1, logged(phone, "fr_loading_ads_show_success"));
        // After the main screen opens, the ad manager must report no ad still on screen.
        assertFalse(AdLoadManager.INSTANCE.isAdShowing());
    }

    /**
     * Counts events in the analytics log whose name matches exactly; it gives 0 when none match,
     * so callers can take a count before and after an action.
     */
    static int logged(Phone phone, String name) {
        int n = 0;
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(phone.app).getLoggedEvents()) {
            if (e.name.equals(name)) n++;
        }
        return n;
    }
}
