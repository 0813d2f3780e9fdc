/*
 * Gson maps JSON keys "i" and "ct" to ip and country.
 */
package com.zentetro.proxy.bean

import com.google.gson.annotations.SerializedName

data class CountryBean(@SerializedName("i") var ip: String? = null,
                       @SerializedName("ct") var country: String? = null)
