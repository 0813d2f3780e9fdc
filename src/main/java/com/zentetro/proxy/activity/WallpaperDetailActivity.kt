/*
 * Shows one wallpaper bitmap and saves it, as the device wallpaper or to a chosen location, behind
 * a loading dialog. launch stores the wallpaper in a companion field instead of the Intent. The
 * activity reads that field when it starts and again when saving, so the most recent launch
 * decides what is shown. Save results come back from ImageSaver and are posted to the UI thread as
 * a WallpaperSaveResultTask.
 */
package com.zentetro.proxy.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.dialog.LoadingDialog
import app.ad.manager.ImageSaver
import app.ad.model.ShowLocation
import com.zentetro.android.proxy.R
import com.zentetro.proxy.base.TopBarActivity
import com.zentetro.proxy.bean.WallpaperBean
import com.zentetro.proxy.widget.WallpaperPopup
import com.github.shadowsocks.utils.showAllowingStateLoss

class WallpaperDetailActivity : TopBarActivity() {
    companion object {
        /**
         * Shared by the whole process and never cleared here. It keeps the bitmap alive after the
         * activity is destroyed.
         */
        private var currentWallpaper: WallpaperBean? = null

        fun getWallpaper(): WallpaperBean? {
            return currentWallpaper
        }

        fun setWallpaper(wallpaper: WallpaperBean?) {
            currentWallpaper = wallpaper
        }

        fun launch(ctx: Context, wallpaper: WallpaperBean?) {
            setWallpaper(wallpaper)
            val intent = Intent(ctx, WallpaperDetailActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    private lateinit var imageView: ImageView
    private var loadingDialog: LoadingDialog? = null
    var saveSuccessCount = 0
    override fun onInitData(savedInstanceState: Bundle?) {
        imageView.setImageBitmap(currentWallpaper?.imgBitmap)
    }

    override fun onContentReady(savedInstanceState: Bundle?) {
        setTitleRes(R.string.wallpaper)
        val rootView = findViewById<LinearLayout>(R.id.rootView)
        imageView = findViewById(R.id.image)
    }

    override fun onDestroy() {
        // Only the view's reference is dropped. The companion field still holds the bitmap.
        imageView.setImageBitmap(null)
        super.onDestroy()
    }

    fun dismissLoading() {
        loadingDialog?.let {
            it.dismiss()
            // Cleared so a later onStop does not call dismiss() on the same dialog again.
            loadingDialog = null
        }
    }

    override fun getContentLayoutId() = R.layout.activity_wallpaper_detail

    override fun onStop() {
        dismissLoading()
        super.onStop()
    }

    fun setAsWallpaper(view: View) {
        // On N and above, a popup picks the location and the save uses the wallpaper read at the
        // moment of the pick. Below N, the location is always ShowLocation.Both, and a null bitmap
        // means nothing is saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rootView = view.rootView
            WallpaperPopup.factory.show(this, rootView) {
                Companion.getWallpaper()?.let { bean -> saveWallpaper(bean.imgBitmap, it) }
            }
        } else {
            currentWallpaper?.imgBitmap?.let {
                saveWallpaper(it, ShowLocation.Both)
            }
        }
    }

    /**
     * Every call creates a new dialog and replaces the stored reference. The reference is cleared
     * again by dismissLoading, which onStop also calls.
     */
    private fun saveWallpaper(bitmap: Bitmap?, location: ShowLocation) {
        loadingDialog = LoadingDialog()
        loadingDialog?.let {
            it.showAllowingStateLoss(supportFragmentManager)
        }
        ImageSaver.saveImage(this, bitmap, location) { success ->
            this.runOnUiThread(WallpaperSaveResultTask(this, success))
        }
    }
}
