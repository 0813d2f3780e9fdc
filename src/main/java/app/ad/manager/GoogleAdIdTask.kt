/*
 * Reads the advertising ID by binding to the Google Play services identifier service and passes it
 * to the listener, or passes an empty string when binding fails.
 */
package app.ad.manager

import android.content.Context
import android.content.Intent

class GoogleAdIdTask(private val context: Context, private val listener: (String) -> Unit) {

    fun fetchAdId() {
        try {
            context.packageManager.getPackageInfo("com.android.vending", 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val conn = ServiceBinderConnection()
        val intent = Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms")
        // Unbinding sits in finally so the connection is released even if reading the id throws.
        val adId = if (context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
            try {
                val proxy = AdvertisingIdProxy(conn.takeBinder())
                proxy.id
            } finally {
                context.unbindService(conn)
            }
        } else {
            ""
        }
        listener.invoke(adId)
    }

}
