// Stand-in for the shadowsocks VPN core (service interface): only the members this app calls.
package com.github.shadowsocks.aidl

interface IShadowsocksService {
    /** Ordinal of the current com.github.shadowsocks.bg.BaseService.State. */
    val state: Int
}
