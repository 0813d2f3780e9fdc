/*
 * Keeps the ad configuration, the chosen server and the VPN server groups as JSON strings in
 * DataStore, parsing them with Gson on every read and serializing them on every write. Each getter
 * turns an empty string or a parse failure into null, and each setter stores an empty string for
 * null, so callers get null rather than an exception. getAdsByType picks one scene's Ads out of
 * the parsed AdvertBean, and getAvailableAdSources builds on it to return the enabled sources in
 * the order RankComparator gives.
 */
package app.ad.manager

import app.ad.model.AdScene
import com.zentetro.proxy.bean.AdSources
import com.zentetro.proxy.bean.Ads
import com.zentetro.proxy.bean.AdvertBean
import com.zentetro.proxy.bean.ServerBean
import com.zentetro.proxy.bean.VpnGroup
import com.github.shadowsocks.preference.DataStore
import com.google.gson.Gson

object AdvertConfig {
    val instance = this

    /**
     * Each read parses DataStore.advertConfig again and returns a new object, so changes made to
     * it are not stored until it is assigned back here.
     */
    var advertBean: AdvertBean?
        get() {
            val advertString = DataStore.advertConfig
            return try {
                if (advertString.isNotEmpty()) Gson().fromJson<AdvertBean>(advertString, AdvertBeanType().type)
                else null
            } catch (e: Exception) {
                null
            }
        }
        set(advertBean) {
            try {
                // If serialization throws, the stored config is cleared to an empty string rather
                // than kept at its old value.
                DataStore.advertConfig = if (advertBean == null) "" else Gson().toJson(advertBean)
            } catch (e: Exception) {
                DataStore.advertConfig = ""
            }
        }

    // 服务器推荐
    val serverBean: ServerBean?
        get() {
            val bean = DataStore.chosenServer
            try {
                return if (bean.isNotEmpty()) Gson().fromJson(bean, ServerBean::class.java)
                else null
            } catch (e: Exception) {
                return null
            }
        }

    /**
     * Null is stored as an empty string, which the serverBean getter reads back as null; if
     * serialization throws, the old value stays in place.
     */
    fun setServerBean(serverBean: ServerBean?) {
        try {
            DataStore.chosenServer = if (serverBean == null) "" else Gson().toJson(serverBean)
        } catch (e: Exception) {

        }
    }

    fun clearServerBean() {
        try {
            DataStore.chosenServer = ""
        } catch (e: Exception) {

        }
    }

    // VPN 地址切换
    var vpnGroups: List<VpnGroup>?
        get() {
            val groupsJson = DataStore.serverGroups
            try {
                return if (groupsJson.isNotEmpty()) Gson().fromJson<List<VpnGroup>>(groupsJson, VpnGroupListType().type)
                else null
            } catch (ignore: Exception){
                return null
            }
        }
        set(value) {
            try {
                // Null and empty lists are both stored as an empty string, so the getter returns
                // null for either and never an empty list.
                DataStore.serverGroups = (
                    if (value == null || value.isEmpty()) ""
                    else Gson().toJson(value)
                )
            } catch (ignore: Exception) {
            }
        }

    fun getAdsByType(adType: AdScene): Ads? {
        val advertBean = advertBean
        // Returns null when no config is stored or it has no content; otherwise the when maps
        // every AdScene to one content field, and that field may itself be null.
        return if (advertBean == null) null
        else if(advertBean.content == null) null
        else when (adType) {
            AdScene.HomeAds -> advertBean.content!!.fr_home_banner_ads
            AdScene.WallpaperBannerAds -> advertBean.content!!.fr_wallplist_banner_ads
            AdScene.ResultAds -> advertBean.content!!.fr_result_ads
            AdScene.LoadingAds -> advertBean.content!!.fr_loading_ads
            AdScene.ConnectAds -> advertBean.content!!.fr_connect_ads
            AdScene.DisconnectAds -> advertBean.content!!.fr_disconnect_ads
            AdScene.ServerBackAds -> advertBean.content!!.fr_servlist_rehome_ads
            AdScene.WallpaperBackAds -> advertBean.content!!.fr_wallplist_rehome_ads
            AdScene.ProxyBackAds -> advertBean.content!!.fr_proxyapps_rehome_ads
        }
    }

    /**
     * 获取广告配置：内部会对广告配置组排序，只返回已开启且 id 不为空的配置
     */
    fun getAvailableAdSources(adType: AdScene): List<AdSources> {
        val ads = getAdsByType(adType) ?: return emptyList()
        val adSources = ads.adSources
        if (adSources.isNullOrEmpty()) {
            return emptyList()
        }

        val availableSources = mutableListOf<AdSources>()
        // The cast lets the list be sorted in place; this sorts the list inside the freshly parsed
        // bean, so the stored JSON keeps its original order.
        adSources as MutableList<AdSources>
        if (adSources.size > 1) {
            adSources.sortWith(RankComparator())
        }
        // Filtering after the sort keeps the returned list in the same sorted order.
        for (i in adSources.indices) {
            // 只获取 on = true
            if (adSources[i].on!! && !adSources[i].id.isNullOrEmpty()) {
                availableSources.add(adSources[i])
            }
        }
        return availableSources
    }
}
