package com.zentetro.proxy.bean

import android.graphics.Bitmap

//背景图片
data class WallpaperBean(
    var imgName: String? = null,//背景图片名称
    var imgBitmap: Bitmap? = null//背景图片资源
)
