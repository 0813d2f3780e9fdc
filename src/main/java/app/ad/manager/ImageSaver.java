/*
 * Starts setting a bitmap as wallpaper in a background coroutine and leaves the result to the
 * caller's callback.
 */
package app.ad.manager;

import android.content.Context;
import android.graphics.Bitmap;

import app.ad.model.ShowLocation;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class ImageSaver {
    public static final ImageSaver INSTANCE = new ImageSaver();

    private ImageSaver() {}

    /**
     * Returns at once; callback runs later from the launched setWallpaper. bitmap is not
     * null-checked here.
     */
    public static void saveImage(
            Context context,
            Bitmap bitmap,
            ShowLocation type,
            Function1<? super Boolean, Unit> callback
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // GlobalScope ties the job to no lifecycle, and EmptyCoroutineContext names no dispatcher.
        // The coroutine therefore runs on Dispatchers.Default and is not cancelled when the caller
        // goes away.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> { WallpaperSetterKt.setWallpaper(context, type, bitmap, callback); return Unit.INSTANCE; });
    }
}
