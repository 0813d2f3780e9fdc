/*
 * Shows the server groups a user can pick from and returns the choice to the calling activity.
 * Cached groups from AdvertConfig are shown first, then a request fetches fresh groups, each
 * group's servers are pinged, and once every group has reported, the sorted groups are saved back
 * to AdvertConfig and posted to the UI thread. Tapping the header or a server may first ask to
 * disconnect, then sets a result and finishes. Back presses go through an interstitial ad that was
 * preloaded for the ServerBackAds scene and is delivered through messageEvent.
 */
package com.zentetro.proxy.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.ServerActionListener
import app.adapter.ServerAdapter
import app.dialog.LoadingDialog
import app.dialog.TipsDialog
import app.ad.manager.AdLoadManager
import app.ad.manager.AdvertConfig
import app.ad.manager.Analytics
import app.ad.manager.EventLogger
import app.ad.manager.PingTester
import app.ad.manager.ServerManager
import app.ad.model.AdScene
import com.zentetro.android.proxy.R
import com.zentetro.proxy.base.TopBarActivity
import com.zentetro.proxy.bean.MessageEvent
import com.zentetro.proxy.bean.ServerBean
import com.zentetro.proxy.bean.VpnGroup
import com.zentetro.proxy.net.ApiClient
import com.zentetro.proxy.net.DialogObserver
import com.zentetro.proxy.net.EventReporter
import com.github.shadowsocks.utils.showAllowingStateLoss
import com.google.android.gms.ads.InterstitialAd
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.atomic.AtomicInteger

class ServersActivity : TopBarActivity() {
    /**
     * Lazy, so the adapter starts empty and gets its groups only through setGroups, either from
     * the cache in onInitData or after the ping results are in.
     */
    val adapter: ServerAdapter by lazy {
        ServerAdapter(this, emptyList())
    }

    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    private var interstitialAd: InterstitialAd? = null

    /**
     * 初始化数据
     */
    override fun onInitData(savedInstanceState: Bundle?) {
        // onInitData uses recyclerView and adapter, so it relies on onContentReady having run
        // first. Without cached groups the list keeps its layout visibility until a request
        // finishes.
        val groups = AdvertConfig.instance.vpnGroups
        if (groups?.isNotEmpty() == true) {
            adapter.setGroups(groups)
            recyclerView.visibility = View.VISIBLE
        }
        // 加载服务器列表
        loadingDialog = LoadingDialog()
        loadingDialog?.showAllowingStateLoss(supportFragmentManager)
        // A failed request makes the list visible and dismisses the loading dialog. An empty
        // result dismisses it without changing visibility.
        requestServerList()
        // 加载广告
        AdLoadManager.loadAd(AdScene.ServerBackAds)
    }

    /**
     * 处理服务器分组数据和ping测试，并更新视图
     *
     * @param vpnGroups 服务器分组数据列表
     */
    private fun processGroups(vpnGroups: List<VpnGroup>) {
        // 根据分组排序值和分组名称对服务器分组进行排序
        val groups = vpnGroups.sortedWith(compareBy({ it.groupRanking }, { it.groupName }))
        // 所有分组中 ping 完成的服务器总数；各分组的回调在不同线程上到达
        val count = AtomicInteger()
        // ping 已结束的分组数
        val doneGroups = AtomicInteger()
        // 遍历每个分组的索引
        for (i in groups.indices) {
            // 提取当前分组
            val group = groups[i]
            // 获取当前分组中的服务器列表，如果为空则使用空列表
            val serverBeans = group?.serverList ?: emptyList()
            // 创建一个可变列表副本，以便修改其中的服务器信息
            val beans = serverBeans.toMutableList()
            // 遍历服务器列表，填充每个服务器的 IP 地址
            for (j in beans.indices) {
                // 如果服务器的 IP 地址列表为空或为空列表，则停止填充后续服务器
                if (beans[j]?.ips == null || beans[j]?.ips?.isEmpty() == true) {
                    break
                }
                // 使用服务器的第一个 IP 地址填充服务器的地址
                beans[j]?.address = beans[j]?.ips?.get(0) ?: ""
            }
            // 使用 PingTester 测试服务器列表的延迟
            PingTester.pingServers(beans) { list ->
                // 计算 ping 完成的服务器数量
                for (server in list) {
                    if (server?.isFinish == true) {
                        count.incrementAndGet()
                    }
                }
                // 更新当前遍历的分组中的服务器列表
                groups[i]?.serverList = list.sortedWith(ServerRoutingIdComparator())
                // 检查是否已经处理完所有分组（最后结束的分组不一定是最后一个）
                if (doneGroups.incrementAndGet() == groups.size) {
                    // 如果没有服务器完成ping测试，则发送事件通知
                    if (count.get() == 0) {
                        // Sent only when no server of any group finished its ping.
                        EventReporter.getInstance(this).sendEvent2(2, null, null, true)
                    }
                    // 设置分组配置
                    AdvertConfig.instance.vpnGroups = groups
                    // 更新 UI 线程中的适配器数据
                    this.runOnUiThread(ServersRefreshTask(this, groups))
                }
            }
        }
    }

    /**
     * Created once in onInitData. A swipe refresh reuses this same reference and does not show a
     * new dialog.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * 请求服务器列表
     */
    private fun requestServerList() {
        // If getInstance returns null, no request is made and no callback runs, so the loading
        // dialog and the refresh spinner stay as they are.
        ApiClient.getInstance(this)?.vpnGroups
            ?.subscribe(object : DialogObserver<List<VpnGroup>>(this) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    refreshLayout.isRefreshing = false
                    recyclerView.visibility = View.VISIBLE
                    dismissLoading()
                }

                override fun onNext(serverGroups: List<VpnGroup>) {
                    if (serverGroups.isEmpty()) {
                        refreshLayout.isRefreshing = false
                        dismissLoading()
                        return
                    }
                    processGroups(serverGroups)
                }
            })
    }

    fun dismissLoading() {
        loadingDialog?.let {
            // Only called while the dialog is showing and isStateSaved is false.
            if (it.dialog?.isShowing == true && !it.isStateSaved) {
                it.dismiss()
            }
        }
    }

    /**
     * 添加头布局
     *
     * @param parent 父级View
     */
    private fun addHeaderView(parent: RecyclerView) {
        adapter.setHeaderView(
            LayoutInflater.from(this).inflate(R.layout.item_servers, parent, false)
        )
    }

    override fun onContentReady(savedInstanceState: Bundle?) {
        setTitleRes(R.string.servers)
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setColorSchemeResources(R.color.main_color)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        addHeaderView(recyclerView)
        // Both paths go through confirmServerSelection. The request code is later passed to
        // setResult as the result code: 10005 for the header, with no server, and 10004 for a
        // chosen server.
        adapter.setListener(object : ServerActionListener {
            override fun onHeaderClicked() {
                confirmServerSelection(
                    requestCode = 10005,
                    serverBean = null
                )
            }

            override fun onServerClicked(serverBean: ServerBean) {
                confirmServerSelection(
                    requestCode = 10004,
                    serverBean = serverBean
                )
            }
        })
        refreshLayout.setOnRefreshListener {
            requestServerList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(message: MessageEvent) {
        // The ad is stored even when code is null. Code 10011 for this scene closes the activity.
        if (message.adType === AdScene.ServerBackAds) {
            interstitialAd = message.adInfo as InterstitialAd?
            val code = message.code ?: return
            if (code == 10011) {
                finish()
            }
        }
    }

    override fun onBackClicked() {
        showInterstitialAd()
    }

    /**
     * super is not called, so leaving depends on showInterstitialAd; when canShowAd() is false,
     * back does nothing.
     */
    override fun onBackPressed() {
        showInterstitialAd()
    }


    /**
     * When the ad is shown, this method does not finish the activity. Here, leaving then depends
     * on messageEvent receiving code 10011. When the ad is not loaded, the activity finishes at
     * once.
     */
    private fun showInterstitialAd() {
        if (!canShowAd()) return
        Analytics.logEvent("fr_serlvist_rehome_show_chance")
        if (interstitialAd != null && interstitialAd?.isLoaded == true) {
            interstitialAd?.show()
        } else {
            EventLogger.logError("AdvManagers", "Ad wasn't loaded.")
            finish()
        }
    }

    override fun onStop() {
        dismissLoading()
        super.onStop()
    }

    private fun confirmServerSelection(requestCode: Int, serverBean: ServerBean?) {
        // While connected, the user must confirm with "Disconnect" before the result is set.
        // "Cancel" only closes the dialog and the activity stays open.
        if (ServerManager.instance(this).isConnected) {
            val dialog = TipsDialog(R.string.tips_disconnect, null, true)
            dialog.setNegativeButton("Cancel", object : TipsDialog.NegativeListener {
                override fun onClick() {
                    dialog.dismiss()
                }
            })
            dialog.setPositiveButton("Disconnect",
                object : TipsDialog.PositiveListener {
                    override fun onClick() {
                        dialog.dismiss()
                        finishWithServer(requestCode, serverBean)
                    }
                })
            dialog.showAllowingStateLoss(supportFragmentManager, "")
        } else {
            finishWithServer(requestCode, serverBean)
        }
    }

    private fun finishWithServer(requestCode: Int, serverBean: ServerBean?) {
        // The server goes into the "selected_server" extra. It is null for the header choice.
        setResult(requestCode, Intent().putExtra("selected_server", serverBean))
        finish()
    }

    override fun getContentLayoutId() = R.layout.activity_servers
}
