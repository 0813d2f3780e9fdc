/*
 * Gson fills these nullable display and skip options from the JSON keys named in each
 * SerializedName annotation, not from the property names.
 */
package com.zentetro.proxy.bean

import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep the 0 or false defaults, while an explicit JSON null yields null.
 */
data class AdSetting(
    @SerializedName("capital")
    val skipTime: Int? = 0,

    @SerializedName("quotes")
    val style: Int? = 0,

    @SerializedName("exchange")
    val skipRange: Int? = 0,

    @SerializedName("icon_enable")
    val iconEnable: Boolean? = false,

    @SerializedName("restriction")
    val titleEnable: Boolean? = false,

    @SerializedName("stockbroker")
    val descEnable: Boolean? = false,

    @SerializedName("arbitrage")
    val imgEnable: Boolean? = false,

    @SerializedName("foreign")
    val ctaEnable: Boolean? = false,

    @SerializedName("instruments")
    val skipAds: Boolean? = false
)
