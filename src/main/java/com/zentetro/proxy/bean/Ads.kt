/*
 * Gson reads show and click counts plus a mutable AdSources list from the annotated keys.
 */
package com.zentetro.proxy.bean

import com.google.gson.annotations.SerializedName

data class Ads(
    @SerializedName("compensatory")
    val showTime: Int? = 0,

    @SerializedName("seasonal")
    val adSources: MutableList<AdSources>? = mutableListOf(),

    @SerializedName("unemployed")
    val clickTime: Int? = 0
)
