package com.zentetro.proxy.bean

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

class ProxiedApp(private val pm: PackageManager, private val appInfo: ApplicationInfo, val packageName: String) {
    /**
     * The label is loaded once, at construction.
     */
    val name: CharSequence = appInfo.loadLabel(pm)

    /**
     * The icon is loaded again on every call and is not cached.
     */
    fun getIcon(): Drawable {
        return appInfo.loadIcon(pm)
    }

    fun getUid(): Int {
        return appInfo.uid
    }

}
