/*
 * Gson reads one ad source from JSON, with its nested AdSetting options under the more_settings
 * key.
 */
package com.zentetro.proxy.bean

import com.google.gson.annotations.SerializedName

/**
 * Absent keys default to empty strings, 0, false or null.
 */
data class AdSources(
    @SerializedName("adjustment")
    val on: Boolean? = false,

    @SerializedName("antional")
    val type: String? = "",

    @SerializedName("domestic")
    val expireTime: Int? = 0,

    @SerializedName("inventory")
    val id: String? = "",

    @SerializedName("investment")
    val rank: Int? = 0,

    @SerializedName("revaluation")
    val platform: String? = "",

    @SerializedName("more_settings")
    val moreSettings: AdSetting? =null
)
