/*
 * Opens the system share chooser with a plain-text message that carries the app name and the given
 * link, with the app name also used as subject and chooser title.
 */
package app.ad.manager

import android.app.Activity
import android.content.Intent

object ShareHelper {
    /**
     * 分享应用：文本里带应用名和商店链接
     */
    fun share(activity: Activity, link: String, appName: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, appName)
        intent.putExtra(Intent.EXTRA_TEXT, "$appName\n$link")
        activity.startActivity(Intent.createChooser(intent, appName))
    }
}
