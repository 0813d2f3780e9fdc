// Stand-in for the shadowsocks VPN core (VPN permission contract): asks the system for the VPN
// permission. The result is true when the user refused it.
package com.github.shadowsocks.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract

class StartService : ActivityResultContract<Void?, Boolean>() {
    private var permissionIntent: Intent? = null

    /** Already granted: answers false at once, with no activity shown. */
    override fun getSynchronousResult(context: Context, input: Void?): SynchronousResult<Boolean>? {
        val intent = VpnService.prepare(context) ?: return SynchronousResult(false)
        permissionIntent = intent
        return null
    }

    override fun createIntent(context: Context, input: Void?): Intent =
        checkNotNull(permissionIntent ?: VpnService.prepare(context)).also { permissionIntent = null }

    /**
     * Unlike shadowsocks, a grant here does not start the service.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode != Activity.RESULT_OK
}
