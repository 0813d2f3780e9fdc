// Stand-in for the shadowsocks VPN core (server profile): only the fields this app sets or reads.
package com.github.shadowsocks.database

data class Profile(
    var id: Long = 0L,
    var name: String? = "",
    var host: String = "",
    var remotePort: Int = 8388,
    var password: String = "",
    var method: String = "aes-256-gcm",
    /** Whether only some apps go through the proxy. */
    var proxyApps: Boolean = false,
    /** With proxyApps: true means the listed apps bypass the proxy instead of using it. */
    var bypass: Boolean = false,
    /** Package names of the listed apps, one per line. */
    var individual: String = "",
)
