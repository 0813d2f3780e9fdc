/*
 * Wraps an installed app's ApplicationInfo to expose its label, icon, uid and package name.
 */
package com.zentetro.proxy.bean

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

class ProxiedApp(private val pm: PackageManager, private val appInfo: ApplicationInfo, val packageName: String) {
    /**
     * Throws NullPointerException when the PackageInfo has no applicationInfo.
     */
    constructor(pm: PackageManager, packageInfo: PackageInfo) : this(pm, packageInfo.applicationInfo!!, packageInfo.packageName)

    /**
     * The label is loaded once at construction, but the icon is loaded on each getIcon call.
     */
    val name: CharSequence = appInfo.loadLabel(pm)

    fun getIcon(): Drawable {
        return appInfo.loadIcon(pm)
    }

    val uid: Int get() {
        return appInfo.uid
    }

}
