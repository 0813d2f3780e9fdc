/*
 * Reports the active network as a short lowercase label, using the deprecated NetworkInfo API, and
 * gives none when there is no connected network.
 */
package app.ad.manager

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /**
     * 当前网络类型：wifi / mobile / 其他类型名小写；无网络时为 none
     */
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        if (info == null || !info.isConnected) return "none"
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_MOBILE -> "mobile"
            else -> info.typeName.lowercase()
        }
    }
}
