package app.ad.manager;

import android.content.Context;
import android.graphics.Bitmap;

import app.ad.model.ShowLocation;

import kotlinx.coroutines.l2;

public final class ImageSaver {
    public static final ImageSaver INSTANCE = new ImageSaver();

    private ImageSaver() {}

    /**
     * Returns at once; callback runs later from the launched WallpaperSetter. bitmap is not
     * null-checked here.
     */
    public final void saveImage(
            Context context,
            Bitmap bitmap,
            ShowLocation type,
            i.f0.c.l_2<? super Boolean, i.y> callback
    ) {
        i.f0.d.m_2.e(context, "context");
        i.f0.d.m_2.e(type, "type");
        i.f0.d.m_2.e(callback, "action");
        kotlinx.coroutines.i_2.d(l2.f, null, null, new WallpaperSetter(context, type, bitmap, callback, null), 3, null);
    }
}
