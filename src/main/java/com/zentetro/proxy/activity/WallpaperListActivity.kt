/*
 * Shows the wallpaper list with two ad placements: an inline adaptive banner appended to the root
 * layout, and an interstitial shown when the user leaves. onInitData loads the wallpapers into the
 * adapter, asks AdLoadManager to load the back-navigation interstitial and requests the banner.
 * onContentReady wires up the RecyclerView, its spacing and the banner view. The interstitial
 * reaches this activity only through messageEvent, which also finishes it on code 10011. Both back
 * paths go through showInterstitialAd, and the lifecycle overrides forward pause, resume and
 * destroy to the banner and free the bitmaps.
 */
package com.zentetro.proxy.activity

import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.WallpaperAdapter
import app.adapter.WallpaperListener
import app.ad.manager.AdManager
import app.ad.manager.AdLoadManager
import app.ad.manager.AdStateListener
import app.ad.manager.AdvertConfig
import app.ad.manager.AdvertTimeUtils
import app.ad.manager.Analytics
import app.ad.manager.EventLogger
import app.ad.manager.IconResolver
import app.ad.model.AdFormat
import app.ad.model.AdScene
import com.zentetro.android.proxy.R
import com.zentetro.proxy.base.TopBarActivity
import com.zentetro.proxy.bean.MessageEvent
import com.zentetro.proxy.bean.WallpaperBean
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WallpaperListActivity : TopBarActivity(), WallpaperListener {
    /**
     * Created on first use, either in loadBannerAd or in onContentReady, so the view that is
     * configured is also the one attached.
     */
    private val bannerAdView by lazy { AdView(this) }
    /**
     * Kept so onDestroy can recycle each bitmap; it stays null until onInitData runs.
     */
    private var wallpapers: List<WallpaperBean>? = null
    /**
     * Starts empty; onInitData fills it and onDestroy clears it with null.
     */
    private val adapter by lazy { WallpaperAdapter(emptyList()) }
    /**
     * Assigned only in messageEvent, so it stays null until a WallpaperBackAds event arrives.
     */
    private var interstitialAd: InterstitialAd? = null
    lateinit var recyclerView: RecyclerView
    lateinit var rootView: LinearLayout

    /**
     * While canShowAd is false, a back press does nothing at all. Otherwise a loaded interstitial
     * is shown and the activity stays open until messageEvent sees code 10011. With no loaded ad,
     * the error is logged and the activity finishes at once.
     */
    private fun showInterstitialAd() {
        if (canShowAd().not()) {
            return
        }
        Analytics.logEvent("fr_wallplist_rehome_show_chance")
        if (interstitialAd != null && interstitialAd!!.isLoaded) {
            interstitialAd?.show()
        } else {
            EventLogger.logError("AdvManagers", "Ad wasn't loaded.")
            finish()
        }
    }

    /**
     * Requests the banner only when AdvertTimeUtils.shouldShowAd returns false for
     * WallpaperBannerAds and the config lists at least one ad source. The first source's id
     * becomes the ad unit, AdManager is told its scene before loading, and AdStateListener
     * receives that unit's callbacks.
     */
    private fun loadBannerAd() {
        val advertTimeUtils = AdvertTimeUtils.instance
        if (!advertTimeUtils.shouldShowAd(
                this, AdScene.WallpaperBannerAds
            )
        ) {
            val advertConfig = AdvertConfig.instance
            val adSources =
                advertConfig.getAvailableAdSources(AdScene.WallpaperBannerAds)
            if (!adSources.isNullOrEmpty()) {
                val builder = AdRequest.Builder()
                // buildAdSize reads rootView, so this relies on onContentReady having assigned it;
                // the size must be set before loadAd.
                bannerAdView.adSize = buildAdSize()
                bannerAdView.adUnitId =
                    advertConfig.getAvailableAdSources(AdScene.WallpaperBannerAds)[0].id
                AdManager.setAdType(bannerAdView.adUnitId, AdScene.WallpaperBannerAds)
                bannerAdView.adListener =
                    AdStateListener(this, bannerAdView.adUnitId, AdFormat.Banner, null)
                val adRequest = builder.build()
                bannerAdView.loadAd(adRequest)
                Analytics.logServersRequest()
                Analytics.logEvent("fr_wallplist_banner_request")
            }
        }
    }

    override fun onBackClicked() {
        showInterstitialAd()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_wall_paper_list
    }

    /**
     * Opens the detail screen, then logs the image name with .jpeg removed, e.g. sea.jpeg becomes
     * sea; a null bean logs a null value.
     */
    override fun onWallpaperSelected(bean: WallpaperBean?) {
        WallpaperDetailActivity.launch(this, bean)
        val params = Bundle()
        params.putString("wallpaper", bean?.imgName?.replace(".jpeg", ""))
        Analytics.logEvent("wallpaper_list_click", params)
    }

    /**
     * Starts the interstitial load here, well before showInterstitialAd needs it at back
     * navigation.
     */
    override fun onInitData(savedInstanceState: Bundle?) {
        AdLoadManager.loadAd(AdScene.WallpaperBackAds)
        wallpapers = IconResolver.loadWallpapers(this)
        adapter.setWallpapers(wallpapers)
        Analytics.logEvent("fr_wallplist_banner_show_chance")
        loadBannerAd()
    }

    override fun onContentReady(savedInstanceState: Bundle?) {
        setTitleRes(R.string.wallpaper)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Spacing for two columns by position parity. pad is 10 dp rounded to pixels, e.g.
                // 30 at density 3. Even positions get left 30 and right 15, odd ones left 15 and
                // right 30, so outer edges get a full pad and the middle gap adds up to one pad.
                // Only positions 0 and 1 get a top margin; every item gets a bottom one.
                val padding = 10
                val density = resources?.displayMetrics?.density
                val pad =
                    (padding * density!! + 0.5f).toInt() // dp 转为像素
                val position = parent.getChildAdapterPosition(view) // 得到childView所在position
                val space = pad - position % 2 * pad / 2
                outRect.left = space // 左边距
                outRect.right = (position % 2 + 1) * pad / 2 // 右边距
                if (position < 2) { // 第一行设置上边距
                    outRect.top = pad
                }
                outRect.bottom = pad // 底边距
            }
        })
        recyclerView.adapter = adapter
        adapter.setListener(this)
        rootView = findViewById(R.id.ll_layout)
        rootView.addView(bannerAdView)
    }

    // 在主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(message: MessageEvent) {
        // interstitialAd is replaced on every WallpaperBackAds event with whatever adInfo it
        // carries, before the code is checked.
        if (message.adType === AdScene.WallpaperBackAds) {
            interstitialAd = message.adInfo as InterstitialAd?
            if (message.code == 10011) {
                finish()
            }
        }
        if (message.adType === AdScene.WallpaperBannerAds) {
            // The success event is logged only while this screen is started and is the top
            // activity.
            if (message.code == 10010) {
                if (canShowAd()) {
                    Analytics.logEvent("fr_wallplist_banner_show_success")
                }
            }
        }
    }

    override fun onBackPressed() {
        showInterstitialAd()
    }

    /**
     * Banner width in dp. Uses rootView's measured width, falling back to the real display width
     * while the layout still has width 0. For example, 1080 px at density 2.75 gives 392 dp after
     * truncation.
     */
    private fun buildAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getRealMetrics(outMetrics)
        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density
        var adWidthPixels = rootView.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = widthPixels
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Recycles each wallpaper bitmap and drops its reference, then clears the adapter data and
     * destroys the banner before calling super.onDestroy.
     */
    override fun onDestroy() {
        if (wallpapers != null) {
            for (bean in wallpapers!!) {
                bean.imgBitmap?.recycle()
                bean.imgBitmap = null
            }
        }
        adapter.setWallpapers(null)
        bannerAdView.destroy()
        super.onDestroy()
    }

    /**
     * The banner is paused before super.onPause and resumed after super.onResume.
     */
    override fun onPause() {
        bannerAdView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        bannerAdView.resume()
    }
}
