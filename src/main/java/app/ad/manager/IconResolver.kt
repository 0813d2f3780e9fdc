/*
 * Decodes each image in the assets' wallpapers folder into a WallpaperBean list, sorted by
 * ImageNameLengthSelector and then ImgNameSelector, and maps a resource name to a mipmap icon id
 * with a fallback logo.
 */
package app.ad.manager

import android.content.Context
import android.graphics.BitmapFactory

import com.zentetro.android.proxy.R
import com.zentetro.proxy.bean.WallpaperBean

import java.util.Locale

object IconResolver {

    fun loadWallpapers(ctx: Context): List<WallpaperBean> {
        val wallpapers = arrayListOf<WallpaperBean>()

        try {
            val assetManager = ctx.assets
            val list = assetManager.list("wallpapers")
            list?.forEach {
                val imageStream = assetManager.open("wallpapers/$it")
                val bitmap = imageStream.use { BitmapFactory.decodeStream(it) }
                wallpapers.add(WallpaperBean(it, bitmap))
            }
            wallpapers.sortWith(compareBy(
                ImageNameLengthSelector.INSTANCE,
                ImgNameSelector.INSTANCE
            ))
        } catch (e: Exception) {
            // Any failure ends the load, and the images decoded so far are returned, unsorted if
            // the failure came before the sort.
            e.printStackTrace()
        }
        return wallpapers
    }

    fun getIconResId(ctx: Context, resName: String?): Int {
        // The name is lower-cased with hyphens removed, so "US-East" becomes "useast";
        // getIdentifier returns 0 when no mipmap has that name.
        val resId = ctx.resources.getIdentifier(resName?.lowercase(Locale.getDefault())?.replace("-", ""), "mipmap", ctx.packageName)
        return if (resId == 0) R.mipmap.ic_account_logo else resId
    }
}
