package com.zentetro.proxy.bean

import app.ad.model.AdScene as AdType

/**
 * Runtime holder with no serialized keys; every field is mutable and nullable.
 */
data class AdTypeInfo(
    var type: AdType? = null,
    var index: Int? = 0,
    var repeat: Boolean? = false,
    var sources: List<AdSources>? = emptyList()
)
