/*
 * Shows connect or disconnect feedback and fills a native ad slot for the ResultAds scene.
 * initView sets the visuals and sets chanceCheckPending; the first onStart after that logs the
 * show chance and asks AdLoadManager for an ad. The ad comes back asynchronously through the
 * EventBus handler, which stores it in nativeAd and posts the inflation of an ad view into
 * adFrame. onDestroy releases the stored ad, and the posted block checks for that release before
 * it uses the ad.
 */
package com.zentetro.proxy.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zentetro.android.proxy.R
import com.zentetro.proxy.base.BaseActivity
import com.zentetro.proxy.bean.MessageEvent
import com.github.shadowsocks.utils.showAllowingStateLoss
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dialog.RateDialog
import app.ad.model.AdScene
import app.ad.manager.AdLoadManager
import app.ad.manager.Analytics

/**
 * Shows the outcome of a connect or disconnect. The outcome comes from the static connected flag,
 * which start() sets before starting the screen.
 */
class ConnectResultActivity : BaseActivity() {

    /**
     * Set in initData; loadNativeAd posts to it, so it must be assigned before any ad event
     * arrives.
     */
    private lateinit var adFrame: FrameLayout
    /**
     * Owned by this screen: each qualifying event replaces it, and onDestroy destroys it.
     */
    private var nativeAd: UnifiedNativeAd? = null
    /**
     * Limits the ad request to the first onStart after initView; returning from the background
     * does not request again.
     */
    private var chanceCheckPending = true

    override fun getLayoutResId(): Int = R.layout.activity_connect_result

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_state).setImageResource(
            if (connected) R.mipmap.ic_result_succeed else R.mipmap.ic_result_disconnect
        )
        findViewById<TextView>(R.id.tv_title_result).setText(
            getString(if (connected) R.string.connection_succeeded else R.string.disconnected)
        )
        findViewById<TextView>(R.id.tv_sub_title_result).setText(
            getString(if (connected) R.string.ip_is_hidden else R.string.ip_is_danger)
        )
        if (connected) {
            val dataStore = com.github.shadowsocks.preference.DataStore
            val count = dataStore.rateCount
            // Worked steps: a read of 0 passes 1 to rateCount with no dialog. A read of 1 shows the rate
            // dialog and passes 2. From 2 on nothing happens, so the dialog appears at most once.
            if (count < 2) {
                if (count == 1) {
                    RateDialog().showAllowingStateLoss(supportFragmentManager, "")
                }
                dataStore.rateCount = count + 1
            }
        }
        chanceCheckPending = true
    }

    override fun initData(savedInstanceState: Bundle?) {
        adFrame = findViewById(R.id.ad_frame)
        findViewById<ImageView>(R.id.btn_close).setOnClickListener { finish() }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.actionsheet_activity_in, R.anim.actionsheet_activity_out)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: MessageEvent) {
        // Events for other ad scenes, and events without a code, are ignored.
        if (event.adType != AdScene.ResultAds || event.code == null) return

        // Only code 10010 is acted on; every other code falls through to Unit.
        when (event.code) {
            10010 -> {
                // A null adInfo leaves nativeAd null, and the check below then skips display.
                nativeAd = event.adInfo as UnifiedNativeAd?
                val adId = event.adId
                if (nativeAd != null && !adId.isNullOrEmpty()) {
                    loadNativeAd(adId)
                }
            }
            else -> Unit
        }
    }

    override fun onDestroy() {
        // Released before super.onDestroy(); the null also stops an already posted display block.
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (chanceCheckPending) {
            val chanceEvent = if (connected) {
                "fr_connect_result_ads_show_chance"
            } else {
                "fr_disconnect_result_ads_show_chance"
            }
            Analytics.logEvent(chanceEvent)
            AdLoadManager.loadNativeAd(AdScene.ResultAds)
        }

        // Cleared whether or not the request ran, so only initView can re-arm it.
        chanceCheckPending = false
    }

    private fun loadNativeAd(adId: String) {
        // Returns early when canShowAd() is false.
        if (!canShowAd() || nativeAd == null) return

        adFrame.post {
            // The screen may be destroyed, and nativeAd released, before this runs.
            if (nativeAd == null) return@post
            // Inflated with no parent; it is attached to adFrame below.
            val adView = layoutInflater.inflate(
                R.layout.layout_native_ad_view,
                null
            ) as UnifiedNativeAdView

            AdLoadManager.showNativeAd(
                AdScene.ResultAds,
                nativeAd!!,
                adView,
                adId, connected
            )
            // Clearing first means a repeated event replaces the shown ad instead of stacking
            // views.
            adFrame.removeAllViews()
            adFrame.addView(adView)
        }
    }

    companion object {
        /**
         * Static, so every instance reads whatever the most recent start() call stored.
         */
        var connected = false

        fun start(context: Activity, isConnected: Boolean) {
            // Stored before startActivity so the new screen's initView reads this value.
            connected = isConnected
            context.startActivity(Intent(context, ConnectResultActivity::class.java))
            context.overridePendingTransition(
                R.anim.actionsheet_activity_in,
                R.anim.actionsheet_activity_out
            )
        }
    }
}
