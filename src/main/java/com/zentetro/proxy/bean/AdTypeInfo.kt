/*
 * Holds an AdScene with its index, repeat flag and AdSources list.
 */
package com.zentetro.proxy.bean

import app.ad.model.AdScene

data class AdTypeInfo(
    var type: AdScene? = null,
    var index: Int? = 0,
    var repeat: Boolean? = false,
    var sources: List<AdSources>? = emptyList()
)
