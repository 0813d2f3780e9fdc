/*
 * Runnable that reports the outcome of saving a wallpaper: it dismisses loading, shows a success
 * or failure toast from string resources and, on success, raises the owner's save-success counter.
 */
package com.zentetro.proxy.activity;

import com.zentetro.android.proxy.R;

import app.ad.manager.Analytics;
import app.ad.manager.EventLogger;

import kotlin.jvm.internal.Intrinsics;

final class WallpaperSaveResultTask implements Runnable {
    final WallpaperDetailActivity owner;
    final boolean success;

    @Override
    public final void run() {
        this.owner.dismissLoading();
        if (this.success) {
            String message = this.owner.getString(R.string.set_wallpaper_succeed);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.set_wallpaper_succeed)");
            EventLogger.INSTANCE.showToast(message);
            // The counter is raised before the check, so the analytics event fires only on the
            // step from 0 to 1; a second success takes it to 2 and logs nothing.
            this.owner.setSaveSuccessCount(this.owner.getSaveSuccessCount() + 1);
            if (this.owner.getSaveSuccessCount() == 1) {
                Analytics.logEvent$default(Analytics.INSTANCE, "fr_wallpaper_save_success", null, 2, null);
            }
        } else {
            String message = this.owner.getString(R.string.set_wallpaper_failed);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.set_wallpaper_failed)");
            EventLogger.INSTANCE.showToast(message);
        }
    }

    WallpaperSaveResultTask(WallpaperDetailActivity owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }
}
