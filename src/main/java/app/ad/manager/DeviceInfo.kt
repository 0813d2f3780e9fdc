/*
 * Supplies device identifiers and the app version name. getDeviceId caches the first identifier it
 * obtains in .dId.txt through FileStore, so later calls return that same value; execute does
 * likewise for an advertising ID kept in .gId.txt, fetching it in the background only when nothing
 * is cached.
 */
package app.ad.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import app.device.id.DeviceIdGenerator
import com.github.shadowsocks.Core
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DeviceInfo {
    fun getDeviceId(context: Context): String {
        var deviceId = FileStore.readFile(".dId.txt")
        if (deviceId.isNullOrEmpty()) {
            // Fallback order: Android ID, then IMEI, then a generated ID; the first two return
            // null on failure, which moves on to the next source.
            deviceId = getAndroidId(context) ?: getImei(context) ?: DeviceIdGenerator.generate(context)
            FileStore.writeFile(".dId.txt", deviceId)
        }
        return deviceId!!
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? {
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Runs GoogleAdIdTask on Dispatchers.IO in GlobalScope, so the lookup is not tied to any
     * screen's lifecycle and the callback can arrive after execute has returned.
     */
    private fun requestAdId(context: Context, onIdReceived: (String) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) { GoogleAdIdTask(context, onIdReceived).fetchAdId() }
    }

    fun execute(onIdReceived: (String) -> Unit) {
        val adId = FileStore.readFile(".gId.txt")
        if (adId.isNullOrEmpty()) {
            // Without a cached ID the callback is wrapped in IdSaveCallback and the lookup runs
            // asynchronously; with one, the callback is called at once on the caller's thread.
            requestAdId(Core.app, IdSaveCallback(onIdReceived))
        } else {
            onIdReceived(adId)
        }
    }

    @SuppressLint("HardwareIds")
    fun getImei(context: Context): String? {
        return try {
            // From Android 10 (API 29) the device ID is restricted for ordinary apps, so null is
            // returned without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                null
            } else {
                (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getVersionName(context: Context): String {
        return try {
            val info = context.applicationContext.packageManager.getPackageInfo(context.packageName, 0)
            info.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }
}
