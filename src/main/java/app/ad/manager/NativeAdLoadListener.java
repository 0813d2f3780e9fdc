package app.ad.manager;

import app.ad.model.AdScene;

/**
 * Native counterpart of AdStateListener.P: stores the loaded ad before posting 10010, under the
 * same "AdvManagers" tag.
 */
final class NativeAdLoadListener
        implements com.google.android.gms.ads.formats.m_2.a {
    final String adId;

    NativeAdLoadListener(String str) {
        adId = str;
    }

    @Override
    public final void l(com.google.android.gms.ads.formats.m_2 ad) {
        EventLogger.INSTANCE.logError("AdvManagers", "native ad loaded " + AdManager.getAdType(adId) + ":" + adId);
        AdManager.putAdContent(adId, ad, true);
        AdManager2 helper = AdManager2.INSTANCE;
        AdScene scene = AdManager.getAdType(adId);
        i.f0.d.m_2.c(scene);
        AdScene styleObj = scene;
        helper.logAdEvent(styleObj, "request_success");
        AdScene scene2 = AdManager.getAdType(adId);
        i.f0.d.m_2.c(scene2);
        helper.postAdResult(10010, ad, scene2, adId);
    }
}
