/*
 * Receives the Mobile Ads initialization result and ignores it; MyApplication passes it to
 * MobileAds.initialize.
 */
package com.zentetro.proxy.base

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object InitializationListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
    }
}
