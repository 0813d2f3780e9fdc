/*
 * Follows one interstitial scene from request to close using the stub backend's advert config. The
 * load posts a 10010 event carrying the loaded ad; showing it and running the main looper step by
 * step shows the showing flag set while it is open, then a 10011 event with the same ad and scene
 * once it closes, with the show counted for the scene and in total.
 */
package com.zentetro.proxy.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.zentetro.proxy.bean.AdvertBean;
import com.zentetro.proxy.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.ad.manager.AdLoadManager;
import app.ad.manager.AdvertConfig;
import app.ad.manager.SharedPrefs;
import app.ad.model.AdScene;

@RunWith(RobolectricTestRunner.class)
public class InterstitialSceneTest {
    @Test
    public void sceneRunsFromRequestToLoadedShownAndClosed() throws Exception {
        // Reads the first advert config from the stub backend's data file, as the app would
        // receive it.
        String json = new String(Files.readAllBytes(Paths.get("stubs/backend/data/adverts.json")), "UTF-8");
        AdvertConfig.INSTANCE.setAdvertBean(new Gson().fromJson(json, AdvertBean[].class)[0]);
        AdRulesTest.Events events = AdRulesTest.listen();
        AdLoadManager.INSTANCE.loadAd(AdScene.ServerBackAds, false);
        // Runs every task queued on the main looper, so the load's listener has posted its event
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        MessageEvent ready = events.got.get(0);
        assertEquals(10010, (int) ready.getCode());
        InterstitialAd ad = (InterstitialAd) ready.getAdInfo();
        assertTrue(ad.isLoaded());

        ad.show();
        // One task opens the ad, so the showing flag can be checked before the close runs.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue("showing while open", AdLoadManager.INSTANCE.isAdShowing());
        // The next task closes the ad, which posts the second event and clears the flag.
        shadowOf(Looper.getMainLooper()).runOneTask();
        MessageEvent closed = events.got.get(1);
        assertEquals(10011, (int) closed.getCode());
        assertSame(ad, closed.getAdInfo());
        assertSame(AdScene.ServerBackAds, closed.getAdType());
        assertFalse(AdLoadManager.INSTANCE.isAdShowing());
        Context app = RuntimeEnvironment.getApplication();
        // One show is recorded today, both for the scene and in the total count.
        assertEquals("1@" + AdRulesTest.today(), SharedPrefs.get(app, "ServerBackAdsShow", ""));
        assertEquals("1@" + AdRulesTest.today(), SharedPrefs.get(app, "TotalShow", ""));
        // Unregisters so this subscriber no longer collects events posted on the shared default
        // bus.
        EventBus.getDefault().unregister(events);
    }
}
