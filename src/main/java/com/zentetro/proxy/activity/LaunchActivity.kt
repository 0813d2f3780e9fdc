/*
 * Splash screen that waits for a LoadingAds interstitial and then hands off to MainActivity.
 * onStart starts a ten-second countdown and requests the ad. A 10010 event from the ad manager
 * swaps that for a one-second countdown. Either countdown, once done, calls showLoadingAd, which
 * shows the ad if it loaded and otherwise goes straight to openMainAndFinish. A 10011 event skips
 * the wait entirely. onStop cancels both timers, and the next onStart starts the long one again
 * from zero progress.
 */
package com.zentetro.proxy.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import com.zentetro.android.proxy.R
import com.zentetro.proxy.base.BaseActivity
import com.zentetro.proxy.bean.AdvertBean
import com.zentetro.proxy.bean.MessageEvent
import com.zentetro.proxy.net.ApiClient
import com.zentetro.proxy.net.DialogObserver
import com.zentetro.proxy.net.EventReporter
import com.google.android.gms.ads.InterstitialAd
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ad.model.AdScene
import app.ad.manager.AdLoadManager
import app.ad.manager.AdvertConfig
import app.ad.manager.Analytics
import app.ad.manager.EventLogger
import app.ad.manager.ServerManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LaunchActivity : BaseActivity() {

    /**
     * Handle for the ten-second timer; stopped by disposeLoadingTimer and onStop.
     */
    private var loadingDisposable: Disposable? = null
    /**
     * Handle for the one-second timer.
     */
    private var progressDisposable: Disposable? = null
    /**
     * Replaced by every LoadingAds event, even one carrying null.
     */
    private var loadingAd: InterstitialAd? = null
    lateinit var progressBar: ProgressBar

    override fun getLayoutResId(): Int = R.layout.activity_launch

    override fun initView(savedInstanceState: Bundle?) {
        // The extra defaults to false, so these reports run unless the caller marks a hot launch.
        if (!intent.getBooleanExtra("isHotLaunch", false)) {
            EventReporter.getInstance(this).sendEvent1(true)
            EventReporter.getInstance(this).fetchCountry(null, 0)
        }

        // Prefetch advert configuration.
        loadAdverts()
    }

    override fun initData(savedInstanceState: Bundle?) {
        progressBar = findViewById(R.id.progress_launch)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(message: MessageEvent) {
        if (message.adType == AdScene.LoadingAds) {
            // Assigned before the code is checked, so any LoadingAds event overwrites the stored
            // ad.
            loadingAd = message.adInfo as InterstitialAd?
            when (message.code) {
                // startProgressTimer cancels the long timer before it starts the short one.
                10010 -> startProgressTimer()
                10011 -> openMainAndFinish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val adManager = AdLoadManager

        if (!adManager.isAdShowing) {
            startLoadingTimer()
            adManager.loadAd(AdScene.LoadingAds, true)
        } else {
            // While another ad is showing, no new load starts; after two seconds the screen moves
            // on, but only if it is still the top activity.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    if (this.isTopActivity(LaunchActivity::class.java.simpleName)) {
                        openMainAndFinish()
                    }
                },
                2000
            )
        }
    }

    /**
     * The empty body swallows Back, so the screen leaves only through openMainAndFinish.
     */
    override fun onBackPressed() {
        // Prevent back navigation during launch
    }

    override fun onStop() {
        disposeLoadingTimer()
        progressDisposable?.let {
            it.dispose()
            progressDisposable = null
        }
        super.onStop()
    }

    private fun disposeLoadingTimer() {
        loadingDisposable?.let {
            it.dispose()
            loadingDisposable = null
        }
    }

    private fun openMainAndFinish() {
        val adManager = AdLoadManager
        // ConnectAds is always preloaded; DisconnectAds is preloaded only while ServerManager
        // reports a connection.
        adManager.loadAd(AdScene.ConnectAds)

        val serverManager = ServerManager.instance(this)
        if (serverManager.isConnected()) {
            adManager.loadAd(AdScene.DisconnectAds)
        }

        // On a hot launch no MainActivity is started; this screen only finishes.
        if (!intent.getBooleanExtra("isHotLaunch", false)) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        Analytics.logEvent("fr_loading_complete")
        finish()
    }

    private fun loadAdverts() {
        // If either step returns null, the prefetch is silently skipped.
        val apiClient = ApiClient.getInstance(this) ?: return
        val advertApi = apiClient.getAdverts() ?: return
        advertApi.subscribe(object : DialogObserver<List<AdvertBean>>(this) {
            override fun onNext(advertList: List<AdvertBean>) {
                // Only the first element of the list is kept.
                AdvertConfig.advertBean = advertList[0]
            }
        })
    }

    private fun showLoadingAd() {
        if (!canShowAd()) {
            return
        }
        Analytics.logEvent("fr_loading_ads_show_chance")
        // A local copy allows the smart cast for the isLoaded check.
        val loadedLoadingAd = loadingAd
        if (loadedLoadingAd != null && loadedLoadingAd.isLoaded) {
            loadingAd?.show()
        } else {
            // If no loaded ad is available, the screen moves on without waiting.
            EventLogger.logError("AdvManagers", "Ad wasn't loaded.")
            openMainAndFinish()
        }
    }

    private fun startProgressTimer() {
        disposeLoadingTimer()
        // If the short timer is already running, a second 10010 event does not start another.
        if (progressDisposable != null && !progressDisposable!!.isDisposed) {
            return
        }

        // About one second: interval ticks every 1 ms and take keeps 1001 values (0 to 1000).
        // Progress continues from where the long timer left it; it is not reset.
        Observable.interval(0, 1, TimeUnit.MILLISECONDS)
            .take(1000 + 1)
            .map { 1000 - it }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {

            }
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    showLoadingAd()
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(t: Long) {
                    // Integer step, for example max 10000 gives 10 per tick. ProgressBar clamps
                    // anything above max.
                    val step = progressBar.max / 1000
                    progressBar.progress = progressBar.progress + step
                }

                override fun onSubscribe(d: Disposable) {
                    // Stored so onStop can cancel this timer.
                    progressDisposable = d
                }

            })
    }

    private fun startLoadingTimer() {
        Analytics.logEvent("fr_loading_start")
        // If the timer is already running, return before the progress reset, so a live countdown
        // keeps its position.
        if (loadingDisposable != null && !loadingDisposable!!.isDisposed) {
            return
        }
        progressBar.progress = 0

        // 10001 ticks at 1 ms each give roughly a ten-second cap on waiting for the ad.
        Observable.interval(0, 1, TimeUnit.MILLISECONDS)
            .take(10000 + 1)
            .map { 10000 - it }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {

            }
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    showLoadingAd()
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(t: Long) {
                    // For example, max 10000 gives a step of 1, so after 10001 ticks the bar
                    // reaches max.
                    val step = progressBar.max / 10000
                    progressBar.progress = progressBar.progress + step
                }

                override fun onSubscribe(d: Disposable) {
                    loadingDisposable = d
                }

            })
    }
}
