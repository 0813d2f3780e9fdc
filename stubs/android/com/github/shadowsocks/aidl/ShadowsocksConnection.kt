// Stand-in for the shadowsocks VPN core (service connection): only the members this app calls.
// Connecting binds to the in-process Core instead of a service in another process.
package com.github.shadowsocks.aidl

import android.content.Context
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService

class ShadowsocksConnection(val listenForDeath: Boolean = false) {
    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected() {}
        /** Never called here: the in-process service cannot die apart from the app. */
        fun onBinderDied() {}
    }

    /** Traffic update interval in ms; 0 means no updates. No traffic is measured here. */
    var bandwidthTimeout = 0L

    private var callback: Callback? = null

    fun connect(context: Context, callback: Callback) {
        if (this.callback != null) return
        this.callback = callback
        Core.connections.add(this)
        // Binding answers later on the main looper, as a real bind does.
        Core.handler.post { if (this.callback === callback) callback.onServiceConnected(Core.service) }
    }

    fun disconnect(context: Context) {
        Core.connections.remove(this)
        callback = null
    }

    internal fun deliverState(state: BaseService.State, profileName: String?, msg: String?) {
        callback?.stateChanged(state, profileName, msg)
    }
}
