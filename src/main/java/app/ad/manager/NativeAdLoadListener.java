/*
 * Handles a loaded native ad for one ad unit id by storing it in AdManager, logging
 * request_success for its scene and posting result 10010.
 */
package app.ad.manager;

import app.ad.model.AdScene;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import kotlin.jvm.internal.Intrinsics;

/**
 * Native counterpart of AdStateListener.onAdLoaded: stores the loaded ad before posting 10010, under the
 * same "AdvManagers" tag.
 */
final class NativeAdLoadListener
        implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final String adId;

    NativeAdLoadListener(String unitId) {
        adId = unitId;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        EventLogger.INSTANCE.logError("AdvManagers", "native ad loaded " + AdManager.getAdType(adId) + ":" + adId);
        AdManager.putAdContent(adId, ad, true);
        AdLoadManager adLoadManager = AdLoadManager.INSTANCE;
        AdScene scene = AdManager.getAdType(adId);
        Intrinsics.checkNotNull(scene);
        adLoadManager.logAdEvent(scene, "request_success");
        AdScene resultScene = AdManager.getAdType(adId);
        Intrinsics.checkNotNull(resultScene);
        adLoadManager.postAdResult(10010, ad, resultScene, adId);
    }
}
