package com.zentetro.proxy.bean

import com.google.android.gms.ads.d_2

import f.c.a.d.a

/**
 * Every field is defaulted, so an instance can be created empty and filled in after an ad loads.
 */
data class AdvertInfo(
    var adId: String? = "",
    var adType: a? = null,
    var adContent: Any? = null,
    var adLoader: d_2? = null,
    var cacheTime: Long? = 0L,
    )
