/*
 * Drives the home screen of a proxy client: it binds to the Shadowsocks service, lets the user
 * pick a server or automatic routing, and runs connect and disconnect flows that are timed by a
 * progress bar and mixed with interstitial ads. A toggle sets ServerManager's ConnectionState,
 * starts an eight-second progress run and requests an ad. Three sources then call onServerReady:
 * the server lookup, the end of the progress run and the ad's EventBus message. onServerReady
 * writes the profile and starts the service only once the progress has finished. Service callbacks
 * go through applyState, which moves ServerManager's state, and onConnectionStateChanged redraws
 * the status views from that state.
 */
package com.zentetro.proxy.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.PreferenceDataStore
import com.zentetro.android.proxy.R
import com.zentetro.proxy.base.BaseActivity
import com.zentetro.proxy.bean.MessageEvent
import com.zentetro.proxy.bean.ServerBean
import com.zentetro.proxy.bean.UpgradeBean
import com.zentetro.proxy.net.ApiClient
import com.zentetro.proxy.net.DialogObserver
import com.zentetro.proxy.net.EventReporter
import com.zentetro.proxy.widget.ProgressView
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.contracts.StartService
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.preference.OnPreferenceDataStoreChangeListener
import com.github.shadowsocks.utils.showAllowingStateLoss
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import app.ad.manager.AdLoadManager
import app.ad.manager.AdvertConfig
import app.ad.manager.Analytics
import app.ad.manager.ConnectionState
import app.ad.manager.ConnectionStateListener
import app.ad.manager.EventLogger
import app.ad.manager.IconResolver
import app.ad.manager.PingTester
import app.ad.manager.ServerManager
import app.ad.manager.ShareHelper
import app.ad.manager.SharedPrefs
import app.ad.model.AdScene
import app.dialog.RateDialog
import app.dialog.UpgradeDialog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class MainActivity : BaseActivity(), ShadowsocksConnection.Callback, ConnectionStateListener,
    OnPreferenceDataStoreChangeListener {
    /**
     * Set from the DisconnectAds EventBus message and shown by showDisconnectAd after the service
     * reports Stopped.
     */
    private var disconnectAd: InterstitialAd? = null
    private var timerDisposable: Disposable? = null
    private lateinit var ivServers: ImageView
    private lateinit var tvServerName: TextView
    private lateinit var layoutStatus: RelativeLayout
    private lateinit var progressView: ProgressView
    private lateinit var tvStatus: TextView
    private lateinit var adFrame: FrameLayout
    private lateinit var btnConnect: TextView
    /**
     * Last service state seen by applyState; the ad fallbacks compare it with Connected to decide
     * whether to open the result screen as connected.
     */
    private var state = BaseService.State.Idle
    /**
     * Holds a server that arrived before the progress run or the ad finished, so a later
     * onServerReady(pendingServer) call can still use it; cleared at each new connect and after
     * the profile is saved.
     */
    private var pendingServer: ServerBean? = null
    /**
     * Set true by the end of the connect progress or by connect ad code 10010; the third branch of
     * onServerReady consumes it to run a one-second extra progress.
     */
    private var connectAdDone = false
    private var disconnecting = false  // 标记是否正在断开流程中
    /**
     * 0L selects automatic (smart) routing; any other value, null included, is sent to
     * getServerById.
     */
    private var routingId: Long? = 0L
    private var connectAd: InterstitialAd? = null
    /**
     * takeWhile reads this on each tick, so the dots stop even if the disposable has not been
     * disposed yet.
     */
    private var timerRunning = false

    /**
     * Bound in initView and bound again when the binder dies or serviceMode changes; onStart and
     * onStop set its bandwidthTimeout.
     */
    private val serviceConnection = ShadowsocksConnection(true)

    /**
     * A true result shows the permission toast and puts the state back to Idle; a false result
     * goes on to startConnect.
     */
    private val vpnPermissionLauncher = registerForActivityResult(StartService()) {
        if (it) {
            EventLogger.showToast(getString(R.string.vpn_permission))
            ServerManager.instance(this@MainActivity).setState(ConnectionState.Idle)
        } else {
            startConnect()
        }
    }
    /**
     * Shared by the server list and the account screen; the result code chooses the action.
     */
    private val serverPickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val code = it.resultCode
            val data = it.data
            when (code) {
                10001 -> {
                    RateDialog().showAllowingStateLoss(supportFragmentManager, "")
                }

                10002 -> {
                    ShareHelper.share(
                        this@MainActivity,
                        getString(R.string.url_google_play),
                        getString(R.string.app_name)
                    )
                }

                10004 -> {
                    // AdvertConfig stores the bean even when it is null, but the routing id and
                    // views change only for a non-null bean; toggleConnection then disconnects if
                    // connected, otherwise connects.
                    val serverBean: ServerBean? = data?.getParcelableExtra("selected_server")
                    AdvertConfig.setServerBean(serverBean)
                    if (serverBean != null) {
                        updateRoutingId(serverBean.routingId)
                        tvServerName.text = serverBean.routing
                        ivServers.setImageResource(IconResolver.getIconResId(this@MainActivity, serverBean.routingIcon))
                    }
                    toggleConnection()
                }

                10005 -> {
                    // Resets to automatic routing: with routingId 0L, startConnect takes the
                    // connectSmart path.
                    updateRoutingId(0L)
                    AdvertConfig.clearServerBean()
                    tvServerName.text = getString(R.string.vpn_auto_connect)
                    ivServers.setImageResource(R.mipmap.ic_account_logo)
                    toggleConnection()
                }
            }
        }

    override fun getLayoutResId() = R.layout.activity_main
    /**
     * Restores the saved server's routing id, name and icon, binds to the service and asks for an
     * upgrade.
     */
    override fun initView(savedInstanceState: Bundle?) {
        AdvertConfig.serverBean.apply {
            if (this != null) {
                this@MainActivity.routingId = this.routingId
                tvServerName.text = this.routing
                ivServers.setImageResource(IconResolver.getIconResId(this@MainActivity, this.routingIcon))
            }
        }
        // Passing this activity as callback routes onServiceConnected, stateChanged and binder
        // events here.
        serviceConnection.connect(this, this)
        checkUpgrade()
    }

    override fun initData(savedInstanceState: Bundle?) {
        bindAccountButton()
        findViewById<LinearLayout>(R.id.btn_servers).setOnClickListener {
            serverPickLauncher.launch(Intent(this, ServersActivity::class.java))
        }
        layoutStatus = findViewById(R.id.layout_status)
        progressView = findViewById(R.id.progress_view)
        tvStatus = findViewById(R.id.tv_status)
        ivServers = findViewById(R.id.iv_servers)
        tvServerName = findViewById(R.id.tv_server_name)
        btnConnect = findViewById(R.id.btn_connect)
        btnConnect.setOnClickListener { toggleConnection() }
        adFrame = findViewById(R.id.ad_frame)
       // Registers this activity so ServerManager state changes reach onConnectionStateChanged.
       ServerManager.instance(this).setListener(this)
    }

    private fun bindAccountButton() {
       findViewById<ImageView>(R.id.btn_account).setOnClickListener{
           serverPickLauncher.launch(Intent(this, AccountActivity::class.java))
           // Applied right after launch so the account screen opens with the action-sheet
           // animations.
           overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out)

       }
    }

    fun updateRoutingId(id: Long?) {
        routingId = id
    }

    private fun checkUpgrade() {
        // If getInstance returns null, no request is made; each upgrade response opens an
        // UpgradeDialog.
        ApiClient.getInstance(this)?.getUpgrade()?.subscribe(object : DialogObserver<UpgradeBean>(this) {
            override fun onNext(bean: UpgradeBean) {
                val updateBean = bean.info
                UpgradeDialog(updateBean,true).showAllowingStateLoss(
                    supportFragmentManager,
                    "")
            }
        })
    }

    /**断开 或 开始连接*/
   private fun toggleConnection() {
        // Connected: move to Stopping and start an eight-second progress that ends in
        // completeDisconnect, while the disconnect ad loads alongside. Otherwise the permission
        // launcher runs, and a false result leads to startConnect.
        if (ServerManager.instance(this).isConnected()) {
            ServerManager.instance(this).setState(ConnectionState.Stopping)
            disconnecting = true
            progressView.startProgress(8000L, false) {
                completeDisconnect()
            }
            AdLoadManager.loadAd(AdScene.DisconnectAds, true)
        } else {
            vpnPermissionLauncher.launch(null)
        }
       // The result-screen native ad is requested on both paths.
       AdLoadManager.loadNativeAd(AdScene.ResultAds, true)
    }

    private fun startConnect() {
        ServerManager.instance(this).setState(ConnectionState.Connecting)
        // Reset so that a server or ad flag left from an earlier attempt is not reused.
        connectAdDone = false
        pendingServer = null
        // When this run ends, onServerReady(pendingServer) finds the progress finished and either
        // saves the server that already arrived or fails on null.
        progressView.startProgress(8000L, true) {
            connectAdDone = true
            onServerReady(pendingServer)
        }
        AdLoadManager.loadAd(AdScene.ConnectAds, true)
        // Example: routingId 42 asks getServerById for "42"; 0L pings the server list instead.
        if (routingId == null || routingId != 0L) {
            connectToServer(routingId)
        }
        else connectSmart()
    }

    private fun connectToServer(targetRoutingId: Long?) {
        if (targetRoutingId == null || targetRoutingId != 0L) {
            ApiClient.getInstance(this)?.getServerById(targetRoutingId.toString())?.subscribe(
                object : DialogObserver<ServerBean>(this) {
                    override fun onNext(choice: ServerBean) {
                        // An empty or missing address counts as no server and is reported with
                        // mode "choice".
                        if (choice.address.isNullOrEmpty()) {
                            onNoServer("choice")
                            return
                        }
                        onServerReady(choice)
                        // connectMode is later sent with the disconnect report.
                        DataStore.connectMode = "choice"
                    }

                    // After DialogObserver's own handling, the failure is reported and the attempt
                    // ends.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        onRequestFailed()
                    }
                }
            )
        }
    }

    private fun connectSmart() {
        ApiClient.getInstance(this)?.getServers()
            ?.subscribe(
                object : DialogObserver<List<ServerBean>>(this) {
                    override fun onNext(smartList: List<ServerBean>) {
                        if (smartList.isEmpty()) {
                            onNoServer("smart")
                            return
                        }
                        val addresses = ArrayList<ServerBean>()
                        // index + 1 counts checked results; only reachable (isFinish) ones are kept.
                        // When every server has answered, one reachable server is chosen at
                        // random. If none is reachable, the attempt fails.
                        PingTester.pingServers(smartList) { pinged -> runOnUiThread { pinged.forEachIndexed { index, result ->
                            if (result.isFinish) {
                                addresses.add(result)
                            }
                            if (index + 1 == smartList.size) {
                                if (addresses.isEmpty()) {
                                    onNoServer("smart")
                                } else {
                                    // Picks evenly among reachable servers; with 3 of 5 reachable,
                                    // each has a one-in-three chance.
                                    onServerReady(addresses.random())
                                    DataStore.connectMode = "smart"
                                }
                            }
                        } } }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        onRequestFailed()
                    }
                }
            )
    }

    /**
     * Reports the failed request without address or mode, then joins the common failure path.
     */
    private fun onRequestFailed() {
        EventReporter.getInstance(this).sendEvent2(3, null, null, true)
        onConnectFailed()
    }

    /**
     * The mode tells the report whether a chosen server or the smart list came back empty.
     */
    private fun onNoServer(mode: String) {
        EventReporter.getInstance(this).sendEvent2(1, null, mode, true)
        onConnectFailed()
    }

    /**
     * A non-null bean replaces pendingServer and a null one keeps the earlier server. If the
     * progress is still running with no ad flag, nothing happens and the server waits. Example:
     * the server arrives at 2 s and is stored; ad code 10010 at 4 s sets connectAdDone and
     * re-enters, a one-second run follows, then the finished branch saves it.
     */
    fun onServerReady(serverBean: ServerBean?) {
        serverBean?.let { pendingServer = it }
        runOnUiThread {
            when {
                // If ads are not allowed during the run, the attempt is dropped back to Idle.
                progressView.isRunning() && !canShowAd() -> {
                    ServerManager.instance(this).setState(ConnectionState.Idle)
                }

                // Uses the argument, not pendingServer; the progress callback passes
                // pendingServer, so a run that ends with no server fails.
                progressView.isFinished() -> {
                    if (serverBean != null) {
                        saveServerProfile(serverBean)
                    } else {
                        onConnectFailed()
                    }
                }

                // Restarting a one-second run with the same server makes the next call land in the
                // finished branch.
                progressView.isRunning() && connectAdDone && serverBean != null -> {
                    connectAdDone = false
                    progressView.startProgress(1000L, true) {
                        onServerReady(serverBean)
                    }
                }
            }
        }
    }

    fun saveServerProfile(serverBean: ServerBean?) {
        // canShowAd false returns to Idle without writing a profile or starting the service.
        if (!canShowAd()) {
            ServerManager.instance(this).setState(ConnectionState.Idle)
            return
        }
        val ipAddress = serverBean?.address ?: ""
        // Only the first account entry is read. Missing fields, or no entry, become an empty
        // string or port 0.
        val port = serverBean?.vpnAccountList?.firstOrNull()?.port ?: 0
        val password = serverBean?.vpnAccountList?.firstOrNull()?.pwd ?: ""
        val method = serverBean?.vpnAccountList?.firstOrNull()?.method ?: ""
        val customName = serverBean?.routing

        // The fixed id 1L makes createOrUpdate overwrite the same row each time, and switchProfile
        // selects that row.
        val profile = Profile(
            id              = 1L,
            name            = customName,
            host            = ipAddress,
            remotePort      = port,
            password        = password,
            method          = method,
            proxyApps       = DataStore.proxyApps,
            bypass          = DataStore.bypass,
            individual      = DataStore.individual
        )

        PrivateDatabase.profileDao.createOrUpdate(profile)
        // Kept for the country lookup on connect and the disconnect report.
        DataStore.serverAddress = serverBean?.address ?: ""
        Core.switchProfile(profile.id)
        Core.startService()
        // Cleared so later ad or progress callbacks cannot save this server a second time.
        pendingServer   = null
        connectAdDone   = false

    }
    /**
     * showConnectAd runs even after a failure, so a loaded interstitial can still appear.
     */
    private fun onConnectFailed() {
        Analytics.logEvent("fr_connect_failed")
        EventLogger.showToast(getString(R.string.tips_connect_failed))
        ServerManager.instance(this).setState(ConnectionState.Idle)
        showConnectAd()
    }

    /** Animates trailing dots on the connect button until the timer is stopped. */
    private fun startStatusAnimation(baseText: String) {
        // An animation that is still live is kept, and a new baseText is ignored until
        // stopStatusAnimation.
        if (timerDisposable?.isDisposed == false) return
        timerRunning = true
        // Int.MAX_VALUE caps the tick count; map counts down from it, so the first tick is
        // 2147483647, whose remainder 3 gives "base.", then "base..", "base...", "base" every 500
        // ms.
        val total = Int.MAX_VALUE
        Observable
            .interval(0, 500, TimeUnit.MILLISECONDS)
            .take(total.toLong())
            .takeWhile { timerRunning }
            .map { total - it }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(NoOpConsumer.instance)
            .subscribe(object : Observer<Long> {
              override fun onNext(tick: Long) {
                  btnConnect.text = when (tick % 4) {
                      0L -> baseText
                      1L -> String.format("%s...", baseText)
                      2L -> String.format("%s..", baseText)
                      3L -> String.format("%s.", baseText)
                      else -> baseText
                  }
              }
              // The disposable kept here is the one checked at the start and disposed on stop.
              override fun onSubscribe(d: Disposable) { timerDisposable = d }
              // Errors and completion are ignored, leaving the last text in place.
              override fun onError(e: Throwable) = Unit
              override fun onComplete() = Unit
          })
    }

    private fun stopStatusAnimation() {
        // The flag is lowered before dispose, and clearing the field lets the next start subscribe
        // again.
        timerRunning = false
        timerDisposable?.dispose()
        timerDisposable = null
    }

    /**
     * Reached from the end of the disconnect progress and from DisconnectAds code 10010; the
     * disconnecting guard lets only the first caller act. With ads off the state returns to
     * Connected and the service keeps running.
     */
    private fun completeDisconnect() {
        if (!disconnecting) return
        runOnUiThread {
            when {
                !canShowAd() -> {
                    ServerManager.instance(this).setState(ConnectionState.Connected)
                }
                progressView.isFinished() -> {
                    Core.stopService()
                }
                else->{
                    progressView.startProgress(1000L , false) {
                        Core.stopService()
                    }
                }
            }
        }
        // Cleared right after posting, before the posted block has run.
        disconnecting = false
    }

    override fun onServiceConnected(service: IShadowsocksService) {
        val state = try {
            // The service's int state indexes the enum; a RemoteException counts as Idle.
            BaseService.State.values()[service.state]
        } catch (_: RemoteException) {
            BaseService.State.Idle
        }
        applyState(state)
    }

    override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
        applyState(state, msg, true)
    }

    override fun onServiceDisconnected() {
        applyState(BaseService.State.Idle)
    }

    /**
     * Rebinding replaces the dead binder with a fresh connection.
     */
    override fun onBinderDied() {
        serviceConnection.disconnect(this)
        serviceConnection.connect(this, this)
    }

    /** [fromStateChange] forces the connected report even when the local state is not Connecting. */
    private fun applyState(state: BaseService.State, msg: String? = null, fromStateChange: Boolean = false) {
        this.state = state
        when (state) {
            BaseService.State.Connected -> {
                // The country lookup and connect ad run only for a connect this screen started or
                // for a live state change, not when an already-connected service is first bound.
                if (ServerManager.instance(this).getState() == ConnectionState.Connecting || fromStateChange) {
                    EventReporter.getInstance(this).fetchCountry(DataStore.serverAddress, 1)
                    showConnectAd()
                }
                // Connected is set 500 ms later, after any ad has been triggered.
                Handler(Looper.getMainLooper()).postDelayed({
                    ServerManager.instance(this).setState(ConnectionState.Connected)
                }, 500L)
            }
            BaseService.State.Stopped -> {
                // Only Stopping or Connected count as a successful disconnect; any other local
                // state, such as a failed start, just returns to Idle.
                when (ServerManager.instance(this).getState()) {
                    ConnectionState.Stopping, ConnectionState.Connected -> {
                        Analytics.logEvent("fr_disconnect_success")
                        showDisconnectAd()
                        EventReporter.getInstance(this).sendEvent2(
                            0,
                            DataStore.serverAddress,
                            DataStore.connectMode, true
                        )
                        ServerManager.instance(this).disconnect()
                        // The Stopped state is set after 500 ms; onConnectionStateChanged moves it
                        // on to Idle.
                        Handler(Looper.getMainLooper()).postDelayed({
                            ServerManager.instance(this).setState(ConnectionState.Stopped)
                        }, 500L)
                    }
                    else -> {
                        ServerManager.instance(this).setState(ConnectionState.Idle)
                    }
                }
            }
            else -> {}
        }
        // msg is only passed by stateChanged, so bind-time states show no toast.
        msg?.let { EventLogger.showToast(it) }
    }

    /**
     * Connecting and Stopping start the dot animation; Connected and every other state stop it and
     * reset the views and progress.
     */
    override fun onConnectionStateChanged(status: ConnectionState) {
        when (status) {
            ConnectionState.Connecting -> {
                tvStatus.setText(R.string.connecting_txt)
                layoutStatus.setBackgroundResource(R.mipmap.ic_home_connect)
                startStatusAnimation(getString(R.string.connecting_txt))
            }
            ConnectionState.Connected -> {
                stopStatusAnimation()
                layoutStatus.setBackgroundResource(R.mipmap.ic_home_connected)
                tvStatus.setText(R.string.vpn_is_on)
                btnConnect.setText(R.string.connected)
                progressView.resetProgress(false)
            }
            ConnectionState.Stopping -> {
                tvStatus.setText(R.string.stopping_txt)
                layoutStatus.setBackgroundResource(R.mipmap.ic_home_connect)
                startStatusAnimation(getString(R.string.stopping_txt))
            }
            ConnectionState.Stopped -> {
                stopStatusAnimation()
                // Stopped is not drawn itself; it is moved on to Idle.
                ServerManager.instance(this).setState(ConnectionState.Idle)
            }
            else -> {
                stopStatusAnimation()
                layoutStatus.setBackgroundResource(R.mipmap.ic_home_connect)
                tvStatus.setText(R.string.vpn_is_off)
                btnConnect.setText(R.string.connect_txt)
                progressView.resetProgress(true)
            }
        }
    }


    private fun showDisconnectAd() {
        // Not loaded: the result screen opens, flagged connected only if the service is still
        // Connected.
        if (!canShowAd()) return
        Analytics.logEvent("fr_disconnect_ads_show_chance")
        val ad = disconnectAd
        if (ad != null && ad.isLoaded) {
            disconnectAd?.show()
        } else {
            EventLogger.logError("AdvManagers", "Ad wasn't loaded.")
            ConnectResultActivity.start(this,state == BaseService.State.Connected)
        }
    }

    private fun showConnectAd() {
        if (!canShowAd()) return
        Analytics.logEvent("fr_connect_ads_show_chance")
        val ad = connectAd
        if (ad != null && ad.isLoaded) {
            connectAd?.show()
        } else {
            EventLogger.logError("AdvManagers", "Ad wasn't loaded.")
            // With no ad, the result screen opens only when the service is Connected, so a failed
            // attempt just ends.
            if (state == BaseService.State.Connected) {
                ConnectResultActivity.start(this,true)
            }
        }
    }

    override fun onPreferenceDataStoreChanged(
        store: PreferenceDataStore,
        key: String
    ) {
        // Changing serviceMode needs a new binding to the service.
        when (key) {
            "serviceMode" -> {
                serviceConnection.disconnect(this)
                serviceConnection.connect(this, this)
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Returning false on ACTION_DOWN drops the whole gesture while connecting or stopping; a
        // null event throws.
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            if (ServerManager.instance(this).isConnecting()) {
                EventLogger.showToast(getString(R.string.tips_connecting))
                return false
            }
            if (ServerManager.instance(this).isStopping()) {
                EventLogger.showToast(getString(R.string.tips_disconnecting))
                return false
            }
        }
        return super.dispatchTouchEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: MessageEvent) {
        if (event.adType==null) return
        val eventCode: Int? = event.code
        //广告
        when (event.adType) {
            AdScene.DisconnectAds -> {
                // Stores whatever the message carries, null included.
                disconnectAd = event.adInfo as InterstitialAd?
                if (eventCode == 10010) {
                    completeDisconnect()
                }
                if (eventCode == 10011) {
                    ConnectResultActivity.start(this,false)

                }
            }
            AdScene.ConnectAds -> {
                connectAd = event.adInfo as InterstitialAd?
                if (eventCode == 10010) {
                    connectAdDone = true
                   onServerReady(pendingServer)
                }
                // The connect result screen opens only if the service is already Connected.
                if (eventCode == 10011 && state == BaseService.State.Connected) {
                    ConnectResultActivity.start(this,true)

                }
            }
            AdScene.HomeAds ->{
                val nativeAd: UnifiedNativeAd? = event.adInfo as UnifiedNativeAd?
                val adId = event.adId
                // A home ad needs both the native ad and a non-empty id.
                if (nativeAd!= null && !adId.isNullOrEmpty()
                ) {
                    showHomeNativeAd(nativeAd,adId)
                }
            }

            else -> {}
        }
    }

    /**
     * Inflates a fresh native ad view, lets AdLoadManager bind the ad to it, then replaces the
     * frame's contents.
     */
    private fun showHomeNativeAd(adData: UnifiedNativeAd, adId: String) {
        if (!canShowAd() ) return
        runOnUiThread {
            val view =
                this.layoutInflater.inflate(
                    R.layout.layout_native_ad_home,
                    null
                ) as UnifiedNativeAdView
            AdLoadManager.showNativeAd(AdScene.HomeAds,adData, view, adId)
           adFrame.removeAllViews()
           adFrame.addView(view)
        }
    }

    override fun onStart() {
        super.onStart()
        // Bandwidth updates use 500 ms while the screen is visible; onStop sets 0 to turn them
        // off.
        serviceConnection.bandwidthTimeout = 500L
        Handler(Looper.getMainLooper()).postDelayed({
            // The home ad loads 200 ms after start, and only if ads are allowed and
            // shouldShowLaunch is false.
            val shouldShowLaunch = SharedPrefs.get(this, "shouldShowLaunch", false) as Boolean
            if (canShowAd() && !shouldShowLaunch) {
                AdLoadManager.loadNativeAd(AdScene.HomeAds)
                Analytics.logEvent("fr_home_banner_ads_show_chance")
            }
        }, 200)
    }
    override fun onStop() {
        serviceConnection.bandwidthTimeout = 0L
        super.onStop()
    }
    override fun onDestroy() {
        // Stops the dot timer and unbinds before the activity goes away.
        stopStatusAnimation()
        serviceConnection.disconnect(this)
        super.onDestroy()
    }
    override fun onBackPressed() {
        // Back stops the proxy service and ends the whole process instead of just closing the
        // screen.
        Core.stopService()
        exitProcess(0)
    }
}
