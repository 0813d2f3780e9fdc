/*
 * Counts ad shows and clicks per day in SharedPrefs and decides whether a scene has reached its
 * limits. Each counter is stored under a name plus Show or Click, as a count and a yyyyMMdd day
 * joined by @, and a count from another day reads as 0. recordAdvert raises a scene counter and
 * the matching Total counter; shouldShowAd compares today's counts with the limits from
 * AdvertConfig, checking the global totals first.
 */
package app.ad.manager

import android.content.Context
import app.ad.model.AdScene
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AdvertTimeUtils {
    @JvmField
    val instance = this

    /**
     * Writes and reads both format the current time with this pattern, so a stored count only
     * matches within the same calendar day of the default time zone.
     */
    private val dateFormat by lazy {
        SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    }

    /**
     * 保存广告展示次数或点击次数
     */
    fun recordAdvert(
        context: Context,
        adType: String,
        isShow: Boolean? = false,
        isTotal: Boolean? = true
    ) {
        // isShow picks the suffix, so with the default false a click is recorded; shouldShowAd
        // reads adType.name plus the same suffix, so adType has to be an AdScene name for the
        // count to be seen there.
        val key = adType + if (isShow!!) "Show" else "Click"
        val countStr = SharedPrefs.get(context, key, "") as String
        if (countStr.isEmpty()) {
            SharedPrefs.put(context, key, "1@${dateFormat.format(Date(System.currentTimeMillis()))}")
        } else {
            val infos = countStr.split("@")
            // Example: a stored 2@ plus today's date becomes 3@ plus today's date, while 2@ plus
            // an earlier date restarts at 1@ plus today's date.
            if (infos.isEmpty() || dateFormat.format(Date(System.currentTimeMillis())) != infos[1]){
                // 不同天 重置次数
                SharedPrefs.put(context, key, "1@${dateFormat.format(Date(System.currentTimeMillis()))}")
            }else{
                SharedPrefs.put(context, key, "${infos[0].toInt()+1}@${dateFormat.format(Date(System.currentTimeMillis()))}")
            }
        }
        // After this, the same event is also recorded under Total, giving the TotalShow or
        // TotalClick counter that isTotalLimitReached reads.
        EventLogger.logError(
            "AdvertTimeUtils",
            "save advert $key count:${SharedPrefs.get(context, key, "")}"
        )
        // 防止循环调用
        if (isTotal!!) recordAdvert(context, "Total", isShow, false)
    }

    /**
     * 判断广告是否达到上限
     */
    fun shouldShowAd(context: Context, adType: AdScene): Boolean {
        // 判断全局上限
        if (isTotalLimitReached(context)) return true

        val showCount = getAdvertCount(context, adType.name + "Show")
        val clickCount = getAdvertCount(context, adType.name + "Click")
        val ads = AdvertConfig.getAdsByType(adType)
        val adShowTime = ads?.showTime ?: 0
        val adClickTime = ads?.clickTime ?: 0
        EventLogger.logError(
            "AdvertTimeUtils",
            "${adType}Show:$adShowTime >> ${adType}Click:$adClickTime"
        )
        // True means a limit is reached. Example: showTime 5, clickTime 2, 3 shows and 2 clicks
        // today give 3<5 but not 2<2, so true; a scene with no Ads gets limits 0 and always
        // returns true.
        return !(showCount < adShowTime && clickCount < adClickTime)
    }

    /**
     * 判断是否达到“广告总次数”上限
     */
    private fun isTotalLimitReached(context: Context): Boolean {
        val totalShow = getAdvertCount(context, "TotalShow")
        val totalAdShowTime = AdvertConfig.advertBean?.allShowTimes ?: 0
        val totalClick = getAdvertCount(context, "TotalClick")
        val totalAdClickTime = AdvertConfig.advertBean?.allClickTimes ?: 0
        EventLogger.logError(
            "AdvertTimeUtils",
            "allShowTime:$totalAdShowTime >> allClickTime:$totalAdClickTime"
        )
        // With no stored config both limits are 0, so 0 >= 0 makes this true.
        return totalShow >= totalAdShowTime || totalClick >= totalAdClickTime
    }

    /**
     * 获取某广告当前统计次数
     */
    private fun getAdvertCount(context: Context, key: String): Int {
        val countStr = SharedPrefs.get(context, key, "") as String
        EventLogger.logError("AdvertTimeUtils", "get advert $key count:$countStr")
        // No stored value counts as 0, as does a value from a previous day; that value is not
        // cleared here but is overwritten by the next recordAdvert.
        return if (countStr.isEmpty()) 0 else{
            val infos = countStr.split("@")
            val currentTime = dateFormat.format(Date(System.currentTimeMillis()))
            if (infos.isEmpty() || currentTime != infos[1]){
                0
            }else{
                infos[0].toInt()
            }
        }
    }
}
