/*
 * Checks the advert rules below the screens: daily show and click caps per scene and in total, the
 * waterfall that tries sources in rank order, the answer when no ad can come, and the cache
 * lifetime. Each test writes an advert config into DataStore in the JSON shape that config and
 * source build, then drives AdvertTimeUtils, AdLoadManager or AdManager and reads back prefs or
 * the MessageEvents posted on the default EventBus. Counts are stored as "count@yyyyMMdd", which
 * is how a count from another day stops counting.
 */
package com.zentetro.proxy.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.github.shadowsocks.preference.DataStore;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.zentetro.proxy.bean.AdvertInfo;
import com.zentetro.proxy.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ad.manager.AdManager;
import app.ad.manager.AdLoadManager;
import app.ad.manager.AdvertTimeUtils;
import app.ad.manager.SharedPrefs;
import app.ad.model.AdScene;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    @Test
    public void showAndClickCapsPerSceneAndInTotalHoldForTheDayOnly() {
        Context ctx = RuntimeEnvironment.getApplication();
        AdvertTimeUtils t = AdvertTimeUtils.instance;
        // Caps for this scene: 2 shows, 1 click and 50 shows in total, with one usable source.
        config(50, "fr_connect_ads", 2, 1, source(true, "cap-a", 1));
        t.recordAdvert(ctx, "ConnectAds", true, true);
        // After one show the answer is false; the test expects true once a count reaches its cap.
        assertFalse(t.shouldShowAd(ctx, AdScene.ConnectAds));
        t.recordAdvert(ctx, "ConnectAds", true, true);
        assertTrue("2 of 2 shows", t.shouldShowAd(ctx, AdScene.ConnectAds));
        // The total count moves along with the scene's own count, so two scene shows leave "2@"
        // and today's date.
        assertEquals("2@" + today(), SharedPrefs.get(ctx, "TotalShow", ""));
        // Yesterday's count no longer counts, and the next show starts again at 1.
        SharedPrefs.put(ctx, "ConnectAdsShow", "2@20000101");
        assertFalse(t.shouldShowAd(ctx, AdScene.ConnectAds));
        t.recordAdvert(ctx, "ConnectAds", true, true);
        // A count from another day restarts, so the show recorded after the old "2@20000101" is
        // stored as 1, not 3.
        assertEquals("1@" + today(), SharedPrefs.get(ctx, "ConnectAdsShow", ""));
        t.recordAdvert(ctx, "ConnectAds", false, true);
        assertTrue("1 of 1 clicks", t.shouldShowAd(ctx, AdScene.ConnectAds));
        // Clears the click count so that only the total cap can make the next check true.
        SharedPrefs.put(ctx, "ConnectAdsClick", "");
        SharedPrefs.put(ctx, "TotalShow", "50@" + today());
        assertTrue("50 of 50 shows in total", t.shouldShowAd(ctx, AdScene.ConnectAds));
    }

    @Test
    public void waterfallTriesSourcesOnAndWithIdByRankAndRepeatDoublesTheTries() {
        // Four sources: fall-b rank 2, fall-a rank 1, one switched off and one on without an id,
        // so only fall-a and fall-b are usable; 5 shows and 2 clicks.
        config(50, "fr_servlist_rehome_ads", 5, 2, source(true, "fall-b", 2) + "," + source(true, "fall-a", 1)
                + "," + source(false, "fall-off", 0) + "," + source(true, "", 0));
        Events events = listen();
        // The second argument asks for repeat, which the later index checks rely on.
        AdLoadManager.INSTANCE.loadAd(AdScene.ServerBackAds, true);
        // The lower rank loads first, so fall-a is tried before fall-b even though it is listed
        // second.
        assertTrue(interstitial("fall-a").isLoading());
        // A source that is switched off is never requested, so it has no stored content.
        assertNull(AdManager.getAdContent("fall-off"));
        // A failed load moves the index on to the next source.
        interstitial("fall-a").getAdListener().onAdFailedToLoad(new LoadAdError(3, "No fill"));
        assertEquals(1, AdManager.getIndex(AdScene.ServerBackAds));
        assertTrue(interstitial("fall-b").isLoading());
        // With repeat, index 3 is still a source (fall-b, already loading); 4 is past them: no ad.
        AdManager.setIndex(AdScene.ServerBackAds, 3);
        AdLoadManager.INSTANCE.loadInterstitial(AdScene.ServerBackAds);
        // Nothing is posted while a source at that index is still loading, which is why the events
        // list stays empty.
        assertTrue(events.got.isEmpty());
        AdManager.setIndex(AdScene.ServerBackAds, 4);
        AdLoadManager.INSTANCE.loadInterstitial(AdScene.ServerBackAds);
        assertNoAd(events, AdScene.ServerBackAds);
        // Without repeat, index 2 is already past the two sources.
        AdManager.updateAdTypeInfo(AdScene.ServerBackAds, AdManager.getSources(AdScene.ServerBackAds), false, 2);
        AdLoadManager.INSTANCE.loadInterstitial(AdScene.ServerBackAds);
        assertNoAd(events, AdScene.ServerBackAds);
    }

    @Test
    public void sceneWithNoUsableSourceOrOverTheTotalCapAnswersNoAdAtOnce() {
        Events events = listen();
        // One source is off and the other has no id, so no source is usable.
        config(50, "fr_proxyapps_rehome_ads", 5, 2, source(false, "none-off", 1) + "," + source(true, "", 2));
        AdLoadManager.INSTANCE.loadAd(AdScene.ProxyBackAds, false);
        assertNoAd(events, AdScene.ProxyBackAds);
        // A total cap of 0 refuses the scene before any source is requested, as the null content
        // for none-capped shows.
        config(0, "fr_proxyapps_rehome_ads", 5, 2, source(true, "none-capped", 1));
        AdLoadManager.INSTANCE.loadAd(AdScene.ProxyBackAds, false);
        assertNoAd(events, AdScene.ProxyBackAds);
        assertNull(AdManager.getAdContent("none-capped"));
    }

    @Test
    public void cachedContentExpiresAfter55Minutes() throws Exception {
        Object ad = new Object();
        AdManager.putAdContent("cache-a", ad, true);
        // Back-dates the cache time; 54 minutes is under the 55-minute limit, so the same object
        // comes back.
        setCacheAge("cache-a", 54);
        assertSame(ad, AdManager.getAdContent("cache-a"));
        // At 56 minutes the entry is past the limit and getAdContent answers null.
        setCacheAge("cache-a", 56);
        assertNull(AdManager.getAdContent("cache-a"));
        // Without the cache flag content counts as expired at once; an interstitial not yet loaded is kept.
        AdManager.putAdContent("cache-b", ad, false);
        assertNull(AdManager.getAdContent("cache-b"));
        InterstitialAd loading = new InterstitialAd(RuntimeEnvironment.getApplication());
        AdManager.putAdContent("cache-c", loading, false);
        assertSame(loading, AdManager.getAdContent("cache-c"));
    }

    /**
     * EventBus subscriber that keeps every MessageEvent in arrival order so tests can read or
     * remove them.
     */
    public static class Events {
        public final List<MessageEvent> got = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            got.add(event);
        }
    }

    static Events listen() {
        Events events = new Events();
        // Registers on the default bus; the caller gets every event posted from then on until it
        // unregisters.
        EventBus.getDefault().register(events);
        return events;
    }

    static String today() {
        // Same yyyyMMdd form as the date after "@" in the stored counts, so the expected strings
        // compare exactly.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    private static void assertNoAd(Events events, AdScene scene) {
        // Removes the newest event and then requires that none came before it, so exactly one
        // event arrived since the list was last emptied.
        MessageEvent last = events.got.remove(events.got.size() - 1);
        assertTrue(events.got.isEmpty());
        // The no-ad answer is this code with no ad object and the scene the request was for.
        assertEquals(10010, (int) last.getCode());
        assertNull(last.getAdInfo());
        assertSame(scene, last.getAdType());
    }

    private static void config(int totalShows, String scene, int shows, int clicks, String sources) {
        // Builds the advert config JSON: the second number is the total show cap, and the scene
        // entry under lending holds the scene's show cap, click cap and source list.
        DataStore.INSTANCE.setAdvertConfig("{\"income\":15,\"inflation\":" + totalShows + ",\"lending\":{\"" + scene
                + "\":{\"compensatory\":" + shows + ",\"unemployed\":" + clicks + ",\"seasonal\":[" + sources + "]}}}");
    }

    private static String source(boolean on, String id, int rank) {
        // One source: whether it is on, its id and its rank; an empty id makes the source
        // unusable.
        return "{\"adjustment\":" + on + ",\"inventory\":\"" + id + "\",\"investment\":" + rank + "}";
    }

    private static InterstitialAd interstitial(String id) {
        return (InterstitialAd) AdManager.getAdContent(id);
    }

    @SuppressWarnings("unchecked")
    private static void setCacheAge(String id, int minutes) throws Exception {
        // Reads AdManager's private static ads list by reflection, since the cache time can only
        // be changed on the stored AdvertInfo entries.
        Field ads = AdManager.class.getDeclaredField("ads");
        ads.setAccessible(true);
        for (AdvertInfo info : (List<AdvertInfo>) ads.get(null)) {
            // Sets the cache time that many minutes back, for example 56 minutes gives 3,360,000
            // ms before now.
            if (id.equals(info.getAdId())) info.setCacheTime(System.currentTimeMillis() - minutes * 60_000L);
        }
    }
}
