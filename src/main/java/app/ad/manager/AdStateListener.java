package app.ad.manager;

import android.content.Context;

import app.ad.model.AdFormat;
import app.ad.model.AdScene;

/**
 * Forwards ad events for one ad id and format to AdManager and AdManager2; the scene is looked up
 * from adId again on every event.
 */
public final class AdStateListener extends com.google.android.gms.ads.c {
    private final String adId;
    private final AdFormat style;
    private final com.google.android.gms.ads.j_2 ad;
    private final String tag;
    private final Context context;

    /**
     * context, adId and style are checked to be non-null; ad may be null.
     */
    public AdStateListener(
            Context context,
            String adId,
            AdFormat style,
            com.google.android.gms.ads.j_2 ad
    ) {
        super();
        i.f0.d.m_2.e(context, "context");
        i.f0.d.m_2.e(adId, "adId");
        i.f0.d.m_2.e(style, "style");
        this.context = context;
        this.adId = adId;
        this.style = style;
        this.ad = ad;
        this.tag = "AdvManagers";
    }

    @Override
    public void B() {
        EventLogger.INSTANCE.logError(tag, "close ad " + AdManager.getAdType(adId) + ":" + adId);
        // Every close is logged, but only interstitials post 10011 and clear the showing flag.
        if (this.style == AdFormat.Interstitial) {
            AdManager2 manager = AdManager2.INSTANCE;
            AdScene scene = AdManager.getAdType(adId);
            i.f0.d.m_2.c(scene);
            manager.postAdResult(10011, ad, scene, adId);
            manager.setAdShowing(false);
        }
    }

    @Override
    public void C() {
        AdvertTimeUtils advertTimeUtils = AdvertTimeUtils.instance;
        Context ctx = context;
        AdScene scene = AdManager.getAdType(adId);
        String sceneName = scene != null ? scene.name() : null;
        i.f0.d.m_2.c(sceneName);
        AdvertTimeUtils.recordAdvertWithDefaults(advertTimeUtils, ctx, sceneName, null, null, 12, null);
    }

    @Override
    public void I(com.google.android.gms.ads.k_2 adError) {
        i.f0.d.m_2.e(adError, "loadAdError");
        AdScene adType = AdManager.getAdType(adId);
        EventLogger.INSTANCE.logError(tag, adType + " failed to load " + adId + " with error " + adError.c());
        // Advances the stored index for this scene by one, e.g. 2 becomes 3, before the reload
        // below reads it.
        int idx = AdManager.getIndex(adType) + 1;
        AdManager.setIndex(adType, idx);
        // Only Native and Interstitial reload; other formats just advance the index.
        switch (style) {
            case Native:
                AdManager2 target = AdManager2.INSTANCE;
                i.f0.d.m_2.c(adType);
                target.loadNative(adType);
                break;
            case Interstitial:
                AdManager2 target2 = AdManager2.INSTANCE;
                i.f0.d.m_2.c(adType);
                target2.loadInterstitial(adType);
                break;
            default:
                break;
        }
    }

    @Override
    public void P() {
        // Native ads are stored and reported by NativeAdLoadListener.l with the same calls, so
        // they return here.
        if (style == AdFormat.Native) return;
        EventLogger.INSTANCE.logError(tag, "ad loaded " + AdManager.getAdType(adId) + ": " + adId);
        // Content is stored before result 10010 is posted, so it is already in place when the
        // result goes out.
        AdManager.putAdContent(adId, ad, true);
        AdManager2 analytics = AdManager2.INSTANCE;
        AdScene scene = AdManager.getAdType(adId);
        i.f0.d.m_2.c(scene);
        AdScene sceneKey = scene;
        analytics.logAdEvent(sceneKey, "request_success");
        com.google.android.gms.ads.j_2 adItem = ad;
        AdScene sceneConst = AdManager.getAdType(adId);
        i.f0.d.m_2.c(sceneConst);
        analytics.postAdResult(10010, adItem, sceneConst, adId);
    }

    @Override
    public void R() {
        EventLogger.INSTANCE.logError(tag, "show ad " + AdManager.getAdType(adId) + ":" + adId);
        // Showing is set true only for interstitials, matching B, which sets it false only for
        // them.
        if (style == AdFormat.Interstitial) {
            AdManager2 analytics = AdManager2.INSTANCE;
            AdScene scene = AdManager.getAdType(adId);
            i.f0.d.m_2.c(scene);
            analytics.logAdEvent(scene, "show_success");
            AdvertTimeUtils advertTimeUtils = AdvertTimeUtils.instance;
            Context ctx = context;
            AdScene scene2 = AdManager.getAdType(adId);
            String sceneName = scene2 != null ? scene2.name() : null;
            i.f0.d.m_2.c(sceneName);
            // Unlike C, this passes Boolean.TRUE with mask 8.
            AdvertTimeUtils.recordAdvertWithDefaults(advertTimeUtils, ctx, sceneName, Boolean.TRUE, null, 8, null);
            analytics.setAdShowing(true);
        }
    }

    public AdStateListener(Context context, String adId, AdFormat style, com.google.android.gms.ads.j_2 ad, int mask, i.f0.d.h_2 defaults) {
        // Mask bit 8 replaces ad with null; the last argument is not used.
        this(context, adId, style, (mask & 8) != 0 ? null : ad);
    }
}
