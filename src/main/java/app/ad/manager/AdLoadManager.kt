/*
 * Drives ad loading for each AdScene through a single object. loadAd and loadNativeAd first reuse
 * any cached interstitial or native ad, or stop while one is loading. Otherwise they reset the
 * scene's source list in AdManager and hand off to loadInterstitial or loadNative, which load the
 * one source at the current index. Every outcome is posted as a MessageEvent with code 10010 on
 * the default EventBus, and a null payload means no ad. AdManager holds the shared state (sources,
 * index, cached ads, loaders), and showNativeAd binds a loaded native ad to its view, logs the
 * show and then drops the ad from that cache.
 */
package app.ad.manager

import android.app.Application
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zentetro.android.proxy.R
import com.zentetro.proxy.bean.AdSetting
import com.zentetro.proxy.bean.MessageEvent
import com.github.shadowsocks.Core
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import app.ad.model.AdFormat
import app.ad.model.AdScene
import org.greenrobot.eventbus.EventBus

object AdLoadManager {
    private const val TAG = "AdvManagers"

    private val application: Application by lazy {
        Core.app
    }
    /**
     * Written in this object only by updateAdShowing; nothing here reads it.
     */
    var isAdShowing = false

    fun logAdEvent(adType: AdScene, eventSuffix: String) {
        // The when is an expression over every AdScene, so a new scene will not compile until it
        // gets a prefix here; for example ConnectAds with suffix "request" logs
        // "fr_connect_ads_request".
        val tagName = when (adType) {
            AdScene.LoadingAds -> "fr_loading_ads_"
            AdScene.ConnectAds -> "fr_connect_ads_"
            AdScene.DisconnectAds -> "fr_disconnect_ads_"
            AdScene.ResultAds -> "fr_result_ads_"
            AdScene.HomeAds -> "fr_home_banner_ads_"
            AdScene.ServerBackAds -> "fr_servlist_rehome_"
            AdScene.WallpaperBackAds -> "fr_wallplist_rehome_"
            AdScene.ProxyBackAds -> "fr_proxyapps_rehome_"
            AdScene.WallpaperBannerAds -> "fr_wallplist_banner_"
        }
        Analytics.logEvent(tagName + eventSuffix)
    }

    fun postAdResult(
        code: Int, info: Any? = null, adType: AdScene, adId: String? = ""
    ) {
        // Every call in this object passes code 10010, so a result differs from a failure only by
        // info holding an ad instead of null; adId is an empty string when omitted.
        EventBus.getDefault().post(MessageEvent(code, info, adType, adId))
    }


    /**
     * Loads the source picked by the scene's current index in AdManager, so the source list must
     * already have been stored through updateAdTypeInfo, as loadAd does.
     */
    fun loadInterstitial(adType: AdScene) {
        val sources = AdManager.getSources(adType)
        val index = AdManager.getIndex(adType)
        val multiplier = if (AdManager.isRepeat(adType)) 2 else 1

        // With repeat on, the index may run up to twice the source count: with 3 sources, indices
        // 0 to 5 are valid, index 4 maps to source 1 by the modulo below, and index 6 posts a null
        // result.
        if (sources.isNullOrEmpty() || index >= sources.size * multiplier) {
            postAdResult(10010, null, adType)
        } else {
            val setting = sources[index % sources.size]
            val adUnitId = setting.id
            // Reuses the InterstitialAd already stored for this unit id and creates and stores one
            // otherwise; the !! throws if the source has no id.
            var adContent = AdManager.getAdContent(adUnitId) as InterstitialAd?
            if (adContent == null) adContent = createInterstitial(adUnitId!!)
            // An already loaded ad is posted at once instead of loading again, and while a load is
            // running nothing is posted or started here.
            if (adContent.isLoaded) {
                EventLogger.logError(TAG, "check ad is loaded: $adType")
                postAdResult(10010, adContent, adType, adUnitId)
            } else if (!adContent.isLoading) {
                EventLogger.logError(TAG, "start load $adType: ${adContent.adUnitId}")
                adContent.loadAd(AdRequest.Builder().build())
                Analytics.logServersRequest()
            }
        }
    }

    @Suppress("unused")
    fun loadAd(adType: AdScene, force: Boolean? = false) {
        // When AdvertTimeUtils.shouldShowAd returns true, the scene gets an empty result and no
        // load starts.
        if (AdvertTimeUtils.instance.shouldShowAd(application, adType)) {
            postAdResult(10010, null, adType)
            return
        }
        val sources = AdvertConfig.instance.getAvailableAdSources(adType)
        if (sources.isNullOrEmpty()) {
            postAdResult(10010, null, adType)
            return
        }
        // forEach is inline, so these returns leave loadAd itself. A new load starts
        // only when no source has an ad loaded or loading.
        sources.forEach {
            // Only the sources reached before an early return get tagged with this scene.
            AdManager.setAdType(it.id, adType)
            val interstitial = AdManager.getAdContent(it.id) as InterstitialAd?
                ?: createInterstitial(it.id!!)
            if (interstitial.isLoaded) {
                EventLogger.logError(TAG, "check ad is loaded: $adType")
                postAdResult(10010, interstitial, adType)
                return
            } else if (interstitial.isLoading) {
                EventLogger.logError(TAG, "check ad is loading: $adType")
                return
            }
        }
        // Resets the scene's progress to index 0 before the first load; force is stored with it
        // and not read in this object.
        AdManager.updateAdTypeInfo(adType, sources, force, 0)
        loadInterstitial(adType)
        logAdEvent(adType, "request")
    }

    @Suppress("unused")
    fun loadNativeAd(adType: AdScene, force: Boolean? = false) {
        // Works like loadAd, except that a cached UnifiedNativeAd counts as loaded and the loading
        // state lives on the per-id AdLoader instead of on the ad.
        if (AdvertTimeUtils.instance.shouldShowAd(application, adType)) {
            postAdResult(10010, null, adType)
            return
        }
        val sources = AdvertConfig.instance.getAvailableAdSources(adType)
        if (sources.isNullOrEmpty()) {
            postAdResult(10010, null, adType)
            return
        }
        sources.forEach {
            AdManager.setAdType(it.id, adType)
            val adContent = AdManager.getAdContent(it.id) as UnifiedNativeAd?
            if (adContent != null) {
                EventLogger.logError(TAG, "check ad is loaded: $adType")
                postAdResult(10010, adContent, adType, it.id)
                return
            }
            val adLoader = AdManager.getAdLoader(it.id) ?: createNativeLoader(it.id!!)
            if (adLoader.isLoading) {
                EventLogger.logError(TAG, "check ad is loading: $adType")
                return
            }
        }
        AdManager.updateAdTypeInfo(adType, sources, force, 0)
        loadNative(adType)
        logAdEvent(adType, "request")
    }


    /**
     * Uses the same index and repeat rule as loadInterstitial. A native ad is cached apart from
     * its AdLoader, so the loader is only created or reused when no ad is waiting.
     */
    fun loadNative(adType: AdScene) {
        val sources = AdManager.getSources(adType)
        val index = AdManager.getIndex(adType)
        val multiplier = if (AdManager.isRepeat(adType)) 2 else 1
        if (sources.isNullOrEmpty() || index >= sources.size * multiplier) {
            postAdResult(10010, null, adType)
        } else {
            val adSource = sources[index % sources.size]
            val adUnitId = adSource.id
            val adContent = AdManager.getAdContent(adUnitId) as UnifiedNativeAd?
            if (adContent != null) {
                EventLogger.logError(TAG, "check ad is loaded: $adType")
                postAdResult(10010, adContent, adType, adUnitId)
            } else {
                val adLoader = AdManager.getAdLoader(adUnitId) ?: createNativeLoader(adUnitId!!)
                if (!adLoader.isLoading) {
                    EventLogger.logError(TAG, "start load ad $adType: $adUnitId")
                    adLoader.loadAd(AdRequest.Builder().build())
                    Analytics.logServersRequest()
                }
            }
        }
    }


    /**
     * Builds the loader once per unit id and stores it in AdManager, so later calls find it and
     * can check isLoading instead of starting a second request.
     */
    private fun createNativeLoader(key: String): AdLoader {
        val builder = AdLoader.Builder(application, key)
        builder.forUnifiedNativeAd(NativeAdLoadListener(key))
        builder.withAdListener(AdStateListener(application, key, AdFormat.Native, null))
        builder.withNativeAdOptions(NativeAdOptions.Builder().build())
        val loader = builder.build()
        AdManager.setAdLoader(key, loader)
        return loader
    }

    /**
     * The interstitial is stored before any load, so later calls reuse this instance and its
     * listener, which also receives the ad itself.
     */
    private fun createInterstitial(key: String): InterstitialAd {
        val interstitial = InterstitialAd(application)
        interstitial.adUnitId = key
        interstitial.adListener = AdStateListener(application, interstitial.adUnitId, AdFormat.Interstitial, interstitial)
        AdManager.putAdContent(key, interstitial, false)
        return interstitial
    }


    fun updateAdShowing(showing: Boolean) {
        isAdShowing = showing
    }


    /**
     * The layout must contain media_view, headline, body, icon and cta views, and the casts below
     * fail unless those are a TextView, ImageView and Button where used.
     */
    fun showNativeAd(adType: AdScene, nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView, adId: String, isConnect: Boolean? = false) {
        adView.mediaView = adView.findViewById(R.id.media_view)
        adView.headlineView = adView.findViewById(R.id.headline)
        adView.bodyView = adView.findViewById(R.id.body)
        adView.iconView = adView.findViewById(R.id.icon)
        adView.callToActionView = adView.findViewById(R.id.cta)

        (adView.headlineView as TextView).text = nativeAd.headline
        adView.mediaView.setMediaContent(nativeAd.mediaContent)

        // A missing body or call to action is made INVISIBLE so it keeps its space, while a
        // missing icon is made GONE and collapses.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        // Called only after every asset view has been assigned and filled.
        adView.setNativeAd(nativeAd)
        EventLogger.logError(TAG, "show native ad $adType: $adId")
        val sources = AdvertConfig.instance.getAvailableAdSources(adType)

        // Falls back to a default AdSetting when no source matches adId or the match has no
        // moreSettings; if several sources match, the last one wins.
        var setting = AdSetting()
        sources.forEach {
            if (it.id == adId) {
                setting = it.moreSettings ?: AdSetting()
            }
        }
        // Assets disabled in the settings get their own click listener in place of the ad's
        if (!setting.iconEnable!!) adView.iconView.setOnClickListener { }
        if (!setting.titleEnable!!) adView.headlineView.setOnClickListener { }
        if (!setting.descEnable!!) adView.bodyView.setOnClickListener { }
        if (!setting.imgEnable!!) adView.mediaView.setOnClickListener { }
        if (!setting.ctaEnable!!) adView.callToActionView.setOnClickListener { }

        // The show is recorded under the scene's enum name.
        AdvertTimeUtils.instance.recordAdvert(application, adType.name, true)
        // HomeAds has its own tag; every other scene is logged as a connect or disconnect result,
        // so isConnect must not be null there.
        val tag = when (adType) {
            AdScene.HomeAds -> "fr_home_banner_ads_show_success"
            else -> if (isConnect!!) "fr_connect_result_ads_show_success" else "fr_disconnect_result_ads_show_success"
        }
        Analytics.logEvent(tag)
        // Stores null for this id in the same entry that loadNative and loadNativeAd read, so they
        // request a fresh ad instead of posting this one again.
        AdManager.putAdContent(adId, null, false)
    }
}
