// Stand-in for the shadowsocks VPN core (BaseService): only the service states this app reads.
package com.github.shadowsocks.bg

object BaseService {
    enum class State {
        Idle,
        Connecting,
        Connected,
        Stopping,
        Stopped,
    }
}
