/*
 * Application entry point. It initializes the shadowsocks Core in every process; only the main
 * process also starts the Mobile Ads SDK and tracks foreground/background transitions.
 * activityCount counts started minus stopped activities, and when it drops to zero the background
 * time is stored in DataStore. When the app returns after more than 10 seconds with no ad showing,
 * LaunchActivity opens as a hot launch. WorkManager takes its configuration from Core.
 */
package com.zentetro.proxy.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration as WorkConfiguration
import com.zentetro.proxy.activity.LaunchActivity
import com.zentetro.proxy.activity.MainActivity
import app.ad.manager.AdLoadManager
import app.ad.manager.SharedPrefs
import com.github.shadowsocks.Core
import com.github.shadowsocks.preference.DataStore
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics

class MyApplication : Application(), WorkConfiguration.Provider {
    private var activityCount = 0
    private var isInBackground = false
    private val shadowsocksApp = Core

    /**
     * True only when a running process has this pid and a name equal to the package name, the
     * default main process name; processes declared with android:process get other names.
     */
    private fun isMainProcess(): Boolean {
        val pid = Process.myPid()
        val am =
            applicationContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = am.runningAppProcesses
        for (processInfo in runningAppProcesses) {
            if (processInfo.pid == pid && applicationContext.packageName == processInfo.processName) {
                return true
            }
        }
        return false
    }

    private fun registerLifecycleCallbacks() {
        this.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                // The first start after going to the background has count 1 with isInBackground
                // set. Example: stopped at 0 ms and back at 12000 ms gives 12000 > 10000, so
                // LaunchActivity starts with isHotLaunch and shouldShowLaunch true. Back at 8000
                // ms, nothing launches, but isInBackground still clears.
                activityCount++
                //近于后台切换到前台的时候,这是个热启动
                if (activityCount == 1 && isInBackground) {
                    isInBackground = false
                    val isAdShowing = AdLoadManager.isAdShowing
                    //热启动时无广告显示,需要间隔10秒再弹出
                    if (System.currentTimeMillis() - DataStore.backgroundTime > 10 * 1000 && !isAdShowing && activity !is LaunchActivity) {
                        SharedPrefs.put(activity,"shouldShowLaunch", true)
                        val intent = Intent(activity, LaunchActivity::class.java)
                        intent.putExtra("isHotLaunch", true)
                        activity.startActivity(intent)
                    }
                } else if (activity !is LaunchActivity) {
                    // Any other start of a non-launch activity, cold starts included, sets
                    // shouldShowLaunch to false.
                    SharedPrefs.put(activity,"shouldShowLaunch", false)
                }
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                // Only the transition to the background records the time; isInBackground keeps
                // later stops from overwriting it.
                activityCount--
                if (activityCount <= 0 && !isInBackground) {
                    isInBackground = true
                    DataStore.backgroundTime = System.currentTimeMillis()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Core refreshes its notification channels on each configuration change.
        Core.updateNotificationChannels()
    }

    override fun onCreate() {
        super.onCreate()
        // Runs in every process, before the main-process check.
        Core
            .init(this, MainActivity::class)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        if (isMainProcess()) {
            // The ad SDK start and lifecycle tracking happen only in the main process.
            MobileAds.initialize(this, InitializationListener)
            registerLifecycleCallbacks()
        }
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)
        // sessionInfo is reset on every process start.
        DataStore.sessionInfo = ""
    }

    /**
     * Implementing Configuration.Provider lets WorkManager initialize on demand with Core's
     * configuration.
     */
    override val workManagerConfiguration: WorkConfiguration
        get() = shadowsocksApp.workManagerConfiguration
}
