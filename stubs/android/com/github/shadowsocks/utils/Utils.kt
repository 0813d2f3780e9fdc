// Stand-in for the shadowsocks VPN core (utils): only the two helpers this app calls.
package com.github.shadowsocks.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows the dialog even after the activity state was saved (the dialog is then not restored). */
@JvmOverloads
fun DialogFragment.showAllowingStateLoss(manager: FragmentManager, tag: String? = null) {
    // shadowsocks skips showing once state is saved; this stub commits regardless.
    manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
}

/** Calls [callback] when a package is added, removed or replaced; [onetime] stops after the first. */
fun Context.listenForPackageChanges(onetime: Boolean = true, callback: () -> Unit): BroadcastReceiver {
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (onetime) this@listenForPackageChanges.unregisterReceiver(this)
            callback()
        }
    }
    registerReceiver(receiver, IntentFilter().apply {
        addAction(Intent.ACTION_PACKAGE_ADDED)
        addAction(Intent.ACTION_PACKAGE_REMOVED)
        addAction(Intent.ACTION_PACKAGE_REPLACED)
        addDataScheme("package")
    })
    return receiver
}
