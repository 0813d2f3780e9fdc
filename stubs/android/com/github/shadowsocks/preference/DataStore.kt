// Stand-in for the shadowsocks VPN core (settings store): the shadowsocks settings this app uses
// and the app's own values, persisted in SharedPreferences of Core.app.
package com.github.shadowsocks.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceDataStore
import com.github.shadowsocks.Core

/**
 * Values are kept in a private SharedPreferences file of Core.app and written with apply, and a
 * put tells no change listener, unlike the shadowsocks DataStore, which keeps them in its own
 * database and notifies registered listeners of each change.
 */
object DataStore : PreferenceDataStore() {
    private val prefs: SharedPreferences
        get() = Core.app.getSharedPreferences("shadowsocks_data_store", Context.MODE_PRIVATE)

    override fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    override fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    override fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    override fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    override fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)
    override fun getInt(key: String, defValue: Int) = prefs.getInt(key, defValue)
    override fun getLong(key: String, defValue: Long) = prefs.getLong(key, defValue)
    override fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)

    private fun string(key: String) = getString(key, "") ?: ""

    // shadowsocks settings
    var proxyApps: Boolean
        get() = getBoolean("proxyApps", false)
        set(value) = putBoolean("proxyApps", value)
    var bypass: Boolean
        get() = getBoolean("bypass", false)
        set(value) = putBoolean("bypass", value)
    var individual: String
        get() = string("individual")
        set(value) = putString("individual", value)
    var dirty: Boolean
        get() = getBoolean("dirty", false)
        set(value) = putBoolean("dirty", value)

    // the app's own values
    var advertConfig: String
        get() = string("advertConfig")
        set(value) = putString("advertConfig", value)
    var chosenServer: String
        get() = string("chosenServer")
        set(value) = putString("chosenServer", value)
    var serverGroups: String
        get() = string("serverGroups")
        set(value) = putString("serverGroups", value)
    var serverAddress: String
        get() = string("serverAddress")
        set(value) = putString("serverAddress", value)
    var connectMode: String
        get() = string("connectMode")
        set(value) = putString("connectMode", value)
    var connectTime: Long
        get() = getLong("connectTime", 0L)
        set(value) = putLong("connectTime", value)
    var heartbeatResult: Int
        get() = getInt("heartbeatResult", 0)
        set(value) = putInt("heartbeatResult", value)
    var countryHeader: String
        get() = string("countryHeader")
        set(value) = putString("countryHeader", value)
    var openCountry: String
        get() = string("openCountry")
        set(value) = putString("openCountry", value)
    var rateCount: Int
        get() = getInt("rateCount", 0)
        set(value) = putInt("rateCount", value)
    var backgroundTime: Long
        get() = getLong("backgroundTime", 0L)
        set(value) = putLong("backgroundTime", value)
    var sessionInfo: String
        get() = string("sessionInfo")
        set(value) = putString("sessionInfo", value)
}
