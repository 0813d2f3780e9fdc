/*
 * Turns one ad unit's lifecycle callbacks into updates of the shared state in AdManager and
 * AdLoadManager. A load stores the ad and posts result 10010. A failed load advances the scene's
 * index and requests a new load of the same format. For interstitials, opening sets the showing
 * flag, and closing posts 10011 and clears it. Wherever a handler passes the scene on, a missing
 * scene makes Intrinsics.checkNotNull throw NullPointerException.
 */
package app.ad.manager;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ad.model.AdFormat;
import app.ad.model.AdScene;

/**
 * Forwards ad events for one ad id and format to AdManager and AdLoadManager; the scene is looked up
 * from adId again on every event.
 */
public final class AdStateListener extends AdListener {
    private final String adId;
    private final AdFormat style;
    /**
     * The ad this listener reports through putAdContent and postAdResult. It may be null, and no
     * handler uses it for native ads, because onAdLoaded returns early for them.
     */
    private final InterstitialAd ad;
    private final String tag;
    private final Context context;

    public AdStateListener(
            Context context,
            String adId,
            AdFormat style,
            InterstitialAd ad
    ) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adId, "adId");
        Intrinsics.checkNotNullParameter(style, "style");
        this.context = context;
        this.adId = adId;
        this.style = style;
        this.ad = ad;
        // Every instance logs under this same fixed tag, which NativeAdLoadListener also uses.
        this.tag = "AdvManagers";
    }

    /**
     * Only interstitials react beyond logging. Result 10011 is posted first, and then the showing
     * flag is cleared, pairing with onAdOpened.
     */
    @Override
    public void onAdClosed() {
        EventLogger.INSTANCE.logError(tag, "close ad " + AdManager.getAdType(adId) + ":" + adId);
        if (this.style == AdFormat.Interstitial) {
            AdLoadManager manager = AdLoadManager.INSTANCE;
            AdScene scene = AdManager.getAdType(adId);
            Intrinsics.checkNotNull(scene);
            manager.postAdResult(10011, ad, scene, adId);
            manager.setAdShowing(false);
        }
    }

    /**
     * Records a click under the scene's name, with the third argument false and the fourth true.
     * Clicks are recorded for every format, unlike the record made in onAdOpened.
     */
    @Override
    public void onAdClicked() {
        AdvertTimeUtils advertTimeUtils = AdvertTimeUtils.instance;
        Context ctx = context;
        AdScene scene = AdManager.getAdType(adId);
        String sceneName = scene != null ? scene.name() : null;
        Intrinsics.checkNotNull(sceneName);
        advertTimeUtils.recordAdvert(ctx, sceneName, Boolean.FALSE, Boolean.TRUE);
    }

    /**
     * Bumps the scene's index before reloading, so if the index was 0 the reload runs with 1.
     * Native and interstitial formats reload through AdLoadManager; any other format only gets the
     * index bump.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        AdScene adType = AdManager.getAdType(adId);
        EventLogger.INSTANCE.logError(tag, adType + " failed to load " + adId + " with error " + adError.getMessage());
        int idx = AdManager.getIndex(adType) + 1;
        AdManager.setIndex(adType, idx);
        switch (style) {
            case Native:
                AdLoadManager nativeTarget = AdLoadManager.INSTANCE;
                Intrinsics.checkNotNull(adType);
                nativeTarget.loadNative(adType);
                break;
            case Interstitial:
                AdLoadManager interstitialTarget = AdLoadManager.INSTANCE;
                Intrinsics.checkNotNull(adType);
                interstitialTarget.loadInterstitial(adType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdLoaded() {
        // Native ads are stored and reported by NativeAdLoadListener.onUnifiedNativeAdLoaded with the same calls, so
        // they return here.
        if (style == AdFormat.Native) return;
        EventLogger.INSTANCE.logError(tag, "ad loaded " + AdManager.getAdType(adId) + ": " + adId);
        // Stores the ad under adId, with the flag true, before the success event and result 10010
        // are sent.
        AdManager.putAdContent(adId, ad, true);
        AdLoadManager adLoadManager = AdLoadManager.INSTANCE;
        AdScene scene = AdManager.getAdType(adId);
        Intrinsics.checkNotNull(scene);
        adLoadManager.logAdEvent(scene, "request_success");
        InterstitialAd adItem = ad;
        AdScene resultScene = AdManager.getAdType(adId);
        Intrinsics.checkNotNull(resultScene);
        adLoadManager.postAdResult(10010, adItem, resultScene, adId);
    }

    /**
     * Every open is logged, but only interstitials log show_success, record the showing and update
     * the showing flag.
     */
    @Override
    public void onAdOpened() {
        EventLogger.INSTANCE.logError(tag, "show ad " + AdManager.getAdType(adId) + ":" + adId);
        // Showing is set true only for interstitials, matching onAdClosed, which sets it false only for
        // them.
        if (style == AdFormat.Interstitial) {
            AdLoadManager adLoadManager = AdLoadManager.INSTANCE;
            AdScene scene = AdManager.getAdType(adId);
            Intrinsics.checkNotNull(scene);
            adLoadManager.logAdEvent(scene, "show_success");
            AdvertTimeUtils advertTimeUtils = AdvertTimeUtils.instance;
            Context ctx = context;
            AdScene recordedScene = AdManager.getAdType(adId);
            String sceneName = recordedScene != null ? recordedScene.name() : null;
            Intrinsics.checkNotNull(sceneName);
            // Unlike onAdClicked, this passes Boolean.TRUE as isShow.
            advertTimeUtils.recordAdvert(ctx, sceneName, Boolean.TRUE, Boolean.TRUE);
            adLoadManager.setAdShowing(true);
        }
    }

    /**
     * When bit 8 of mask is set, ad is replaced by null and the marker is ignored. The other
     * arguments pass through unchanged.
     */
    public AdStateListener(Context context, String adId, AdFormat style, InterstitialAd ad, int mask, DefaultConstructorMarker defaults) {
        this(context, adId, style, (mask & 8) != 0 ? null : ad);
    }
}
