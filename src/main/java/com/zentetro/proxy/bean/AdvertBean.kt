/*
 * Gson reads click and show totals and a Content from the annotated keys.
 */
package com.zentetro.proxy.bean

import com.google.gson.annotations.SerializedName

/**
 * Missing keys give 15 and 50; rate has no annotation, so its JSON key is rate.
 */
data class AdvertBean(
    @SerializedName("income")
    val allClickTimes: Int? = 15,

    @SerializedName("inflation")
    val allShowTimes: Int? = 50,

    @SerializedName("lending")
    val content: Content? = null,

    val rate: Float? = 0f
)
