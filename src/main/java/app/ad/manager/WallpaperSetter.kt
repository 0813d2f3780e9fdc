/*
 * Applies a bitmap as the wallpaper and reports success through the callback, synchronously on the
 * calling thread.
 */
package app.ad.manager

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build

import app.ad.model.ShowLocation

import java.io.IOException

fun setWallpaper(context: Context, target: ShowLocation, bitmap: Bitmap, callback: (Boolean) -> Unit) {
    try {
        val wallpaperManager = WallpaperManager.getInstance(context.applicationContext)
        // From API 24 the flags choose the lock or home screen alone; older releases, or any other
        // target, use the plain setBitmap overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && target == ShowLocation.LockScreen)
            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && target == ShowLocation.Desktop)
            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
        else
            wallpaperManager.setBitmap(bitmap)
        callback(true)
    } catch (e: IOException) {
        // Only IOException maps to false; other exceptions propagate to the caller.
        e.printStackTrace()
        callback(false)
    }
}
