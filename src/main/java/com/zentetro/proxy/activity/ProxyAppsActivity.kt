/*
 * Lets the user choose which installed apps go through the proxy, and in which mode, and saves the
 * choice to DataStore. onInitData marks the saved package names as selected uids, starts the
 * background app load and requests the back-press interstitial. onContentReady wires the mode
 * radio group, the list and the search box. The package scan is cached in the companion and shared
 * by every instance, and a package-change receiver clears the cache and reloads the open activity.
 */
package com.zentetro.proxy.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.View
import android.widget.RadioGroup
import android.widget.SearchView
import androidx.lifecycle.lifecycleScope
import com.zentetro.android.proxy.R
import com.zentetro.proxy.base.TopBarActivity
import com.zentetro.proxy.bean.MessageEvent
import com.zentetro.proxy.bean.ProxiedApp
import com.zentetro.proxy.widget.EmptyRecyclerView
import com.github.shadowsocks.Core
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.utils.listenForPackageChanges
import com.google.android.gms.ads.InterstitialAd
import app.ad.manager.AdLoadManager
import app.ad.manager.Analytics
import app.ad.manager.ConnectionState
import app.ad.manager.EventLogger
import app.ad.manager.ServerManager
import app.ad.model.AdScene
import app.adapter.AppListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProxyAppsActivity : TopBarActivity() {

    /**
     * Stays 0 until the radio group first reports a checked id, so the initial check at startup
     * shows no toast.
     */
    private var selectedMode = 0
    var apps = emptyList<ProxiedApp>()
    /**
     * Holds the uids of apps named in DataStore.individual; in isAppSelected a uid not in the
     * array reads as false.
     */
    val selectedUids = SparseBooleanArray()
    private var loadJob: Job? = null

    private var interstitialAd : InterstitialAd ?= null

    /**
     * With no ad object, or an ad that is not loaded, the activity finishes at once. After show()
     * it does not finish here; that is left to a later ProxyBackAds event with code 10011 in
     * messageEvent.
     */
    private fun showAdOrFinish(){
        if (!canShowAd()) return
        Analytics.logEvent("fr_proxyapps_rehome_show_chance")
        if (interstitialAd != null){
            if (interstitialAd!!.isLoaded) {
                interstitialAd?.show()
            } else {
                EventLogger.logError("AdvManagers","Ad wasn't loaded.")
                finish()
            }
        } else {
            EventLogger.logError("AdvManagers","Ad wasn't loaded.")
            finish()
        }
    }

    private val loadingView by lazy { findViewById<View>(R.id.loading) }

    private val bypassGroup by lazy { findViewById<RadioGroup>(R.id.bypassGroup) }

    private val listView by lazy { findViewById<EmptyRecyclerView>(R.id.list) }

    private val searchView by lazy { findViewById<SearchView>(R.id.search) }

    private val adapter by lazy { AppListAdapter() }

    /**
     * System short animation time in milliseconds, used for both halves of every cross-fade.
     */
    private val animDuration by lazy { resources.getInteger(android.R.integer.config_shortAnimTime).toLong() }

    fun isAppSelected(app: ProxiedApp) = selectedUids[app.uid]

    override fun onBackClicked() {
        showAdOrFinish()
    }

    override fun getContentLayoutId(): Int = R.layout.activity_proxy_apps

    override fun onInitData(savedInstanceState: Bundle?) {
        loadSelectedUids(DataStore.individual)
        instance = this
        loadApps()
        AdLoadManager.loadAd(AdScene.ProxyBackAds)
    }

    override fun onContentReady(savedInstanceState: Bundle?) {
        setTitleRes(R.string.select_proxy_apps)
        // The listener is set before the check call below, so the saved mode passes through it
        // once while selectedMode is still 0.
        bypassGroup.setOnCheckedChangeListener { _, checkedId ->
            if (selectedMode != 0 && selectedMode != checkedId) {
                if (ServerManager.instance(this).state == ConnectionState.Connected) {
                    EventLogger.showToast("The proxy will take effect on the next connection")
                }
            }
            selectedMode = checkedId
            val config = DataStore
            config.dirty = true
            // proxyApps is set true first and only btn_off clears it, so both on and bypass turn
            // on per-app proxying; dirty is raised on every change, including the initial one.
            config.proxyApps = true
            when (checkedId) {
                R.id.btn_bypass -> config.bypass = true
                R.id.btn_off -> config.proxyApps = false
                R.id.btn_on -> config.bypass = false
            }
        }
        val config = DataStore
        // When proxyApps is false this picks btn_off whatever bypass holds; otherwise bypass
        // chooses between btn_bypass and btn_on.
        bypassGroup.check(if (!config.proxyApps) R.id.btn_off else if (config.bypass) R.id.btn_bypass else R.id.btn_on)
        listView.adapter = adapter
        listView.setEmptyView(findViewById(R.id.tv_empty))

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = false
            override fun onQueryTextChange(newText: String?): Boolean {
                adapter.filter.filter(newText)
                return true
            }
        })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(message: MessageEvent) {
        if (message.adType == AdScene.ProxyBackAds){
            // Stores the ad object the event carries, possibly null, for showAdOrFinish to use.
            interstitialAd = message.adInfo as InterstitialAd ?
            if (message.code == 10011){
                finish()
            }
        }
    }

    override fun onBackPressed() {
        showAdOrFinish()
    }

    override fun onDestroy() {
        // Clearing instance stops a later package-change callback from reloading this destroyed
        // activity.
        instance = null
        loadJob?.cancel()
        super.onDestroy()
    }

    private fun crossFadeViews(show: View, hide: View) {
        show.clearAnimation()
        hide.clearAnimation()
        if (show.visibility == View.VISIBLE && hide.visibility == View.GONE) return // already final state
        // Starting from alpha 0 makes the fade-in begin fully transparent, even if the view was
        // caught halfway through a fade.
        show.alpha = 0F
        show.visibility = View.VISIBLE
        // A view hidden earlier still has HideOnEndListener on its animator: dropped so the fade-in
        // does not hide it again.
        show.animate().setListener(null)
        show.animate().alpha(1F).duration = animDuration
        hide.animate().alpha(0F).setListener(HideOnEndListener(hide)).duration = animDuration
    }

    private fun loadSelectedUids(packageNames: String) {
        selectedUids.clear()
        val packages = loadPackages(packageManager)
        // Expects one package name per line. A name missing from the filtered package map, for
        // example an app without INTERNET, adds no uid.
        packageNames.lineSequence().forEach { app ->
            packages[app]?.let { selectedUids.put(it.applicationInfo.uid, true) }
        }
    }

    fun loadApps() {
        // Cancelling the previous job means only the newest load assigns apps and updates the
        // list.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            crossFadeViews(loadingView, listView)
            withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher. compareBy orders apps by ProxiedAppSelectedSortKey
                // and uses ProxiedAppNameSortKey only to break ties.
                apps = loadPackages(packageManager).values.map { ProxiedApp(packageManager, it) }
                    .sortedWith(compareBy(ProxiedAppSelectedSortKey(this@ProxyAppsActivity), ProxiedAppNameSortKey.INSTANCE))
            }
            // Back on the main thread, the current query is re-applied so the adapter shows the
            // new apps under the user's search.
            adapter.filter.filter(searchView.getQuery())
            crossFadeViews(listView, loadingView)
        }
    }

    companion object {
        @JvmStatic
        var cachedPackages: Map<String, PackageInfo>? = null
        @JvmStatic
        var receiver: BroadcastReceiver? = null
        @SuppressLint("StaticFieldLeak")
        private var instance:ProxyAppsActivity?=null
        private fun loadPackages(packageManager: PackageManager): Map<String, PackageInfo> {
            synchronized(this) {
                // The callback nulls receiver, so the next loadPackages call after a package
                // change registers a new one.
                if (receiver == null) {
                    // Drop the cached package list when installed packages change
                    receiver = Core.app.listenForPackageChanges {
                        // This takes the same lock as synchronized(this) above, because both refer
                        // to the companion object.
                        synchronized(ProxyAppsActivity) {
                            receiver = null
                            cachedPackages = null
                        }
                        // Called outside the lock. loadApps calls loadPackages again, which
                        // rescans because the cache is now null.
                        instance?.loadApps()
                    }
                }
                return cachedPackages ?: run {
                    // GET_PERMISSIONS fills in requestedPermissions for the INTERNET check, and
                    // MATCH_UNINSTALLED_PACKAGES also lists packages that were removed but kept
                    // their data.
                    val packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS or
                            PackageManager.MATCH_UNINSTALLED_PACKAGES)
                    // Keep the system package and apps that request network access
                    packages.filter { packageInfo ->
                        when (packageInfo.packageName) {
                            // This app itself is never offered, and the package named android is
                            // always kept.
                            Core.app.packageName -> false
                            "android" -> true
                            else -> packageInfo.requestedPermissions?.contains(android.Manifest.permission.INTERNET) == true
                        }
                    }.associateBy { it.packageName }
                }.also { cachedPackages = it }
            }
        }
        fun getActivity():ProxyAppsActivity?{
            return instance
        }
    }
}
