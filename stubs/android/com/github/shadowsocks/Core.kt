// Stand-in for the shadowsocks VPN core: only the members this app calls. No device VPN is
// built; the service state lives here and is reported to every connected ShadowsocksConnection.
package com.github.shadowsocks

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.work.Configuration
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

object Core {
    lateinit var app: Application

    /** The activity class the service notification would open. */
    var configureClass: KClass<out Any>? = null
        private set

    val workManagerConfiguration: Configuration by lazy { Configuration.Builder().build() }

    /** The profile chosen by the last switchProfile call. */
    var currentProfile: Profile? = null
        private set

    @Volatile
    var state = BaseService.State.Idle
        private set

    /** What a bound connection sees: the current state as an ordinal of BaseService.State. */
    internal val service = object : IShadowsocksService {
        override val state: Int get() = this@Core.state.ordinal
    }

    internal val connections = CopyOnWriteArrayList<ShadowsocksConnection>()
    internal val handler: Handler get() = Handler(Looper.getMainLooper())

    fun init(app: Application, configureClass: KClass<out Any>) {
        this.app = app
        this.configureClass = configureClass
    }

    /** No notification channels exist without a running VPN service. */
    fun updateNotificationChannels() {}

    /** Selects the stored profile with this id (a blank one is stored first if there is none). */
    fun switchProfile(id: Long): Profile {
        val profile = PrivateDatabase.profileDao.get(id)
            ?: Profile(id = id).also { PrivateDatabase.profileDao.createOrUpdate(it) }
        currentProfile = profile
        return profile
    }

    fun startService() {
        val profile = currentProfile
        changeState(BaseService.State.Connecting, profile?.name)
        if (profile == null) {
            changeState(BaseService.State.Stopped, null, "No profile selected")
        } else {
            changeState(BaseService.State.Connected, profile.name)
        }
    }

    /** Only a starting or running service can be stopped. */
    fun stopService() {
        // Unlike shadowsocks, whose stopService sends its close broadcast in any state, this stub
        // ignores the call unless the service is connecting or connected.
        if (state != BaseService.State.Connecting && state != BaseService.State.Connected) return
        val name = currentProfile?.name
        changeState(BaseService.State.Stopping, name)
        changeState(BaseService.State.Stopped, name)
    }

    private fun changeState(newState: BaseService.State, profileName: String?, msg: String? = null) {
        state = newState
        for (connection in connections) {
            handler.post { connection.deliverState(newState, profileName, msg) }
        }
    }
}
