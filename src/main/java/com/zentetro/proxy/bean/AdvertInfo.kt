/*
 * Holds one loaded ad: its id, scene, content object, loader and cache time.
 */
package com.zentetro.proxy.bean

import com.google.android.gms.ads.AdLoader

import app.ad.model.AdScene

data class AdvertInfo(
    var adId: String? = "",
    var adType: AdScene? = null,
    var adContent: Any? = null,
    var adLoader: AdLoader? = null,
    var cacheTime: Long? = 0L,
    )
