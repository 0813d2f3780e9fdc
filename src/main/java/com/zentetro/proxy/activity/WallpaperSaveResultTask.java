package com.zentetro.proxy.activity;

import android.os.Bundle;

import com.zentetro.android.proxy.R;

import app.ad.manager.Analytics;
import app.ad.manager.EventLogger;

import i.f0.d.m_2;

final class WallpaperSaveResultTask implements Runnable {
    final WallpaperDetailActivityCallback owner;
    final boolean success;

    /**
     * Touches views and shows toasts, so it must run on the main thread. Loading is dismissed for
     * both outcomes.
     */
    @Override
    public final void run() {
        WallpaperDetailActivity.dismissLoadingOf(this.owner.activity);
        if (this.success) {
            EventLogger logger = EventLogger.INSTANCE;
            String message = this.owner.activity.getString(R.string.set_wallpaper_succeed);
            m_2.d(message, "getString(R.string.set_wallpaper_succeed)");
            logger.showToast(message);
            // Counts successful saves. The analytics event fires only when the count first becomes
            // 1, so it is sent once per activity instance.
            WallpaperDetailActivity.setSelectedIndex(this.owner.activity, WallpaperDetailActivity.getSelectedIndex(this.owner.activity) + 1);
            if (WallpaperDetailActivity.getSelectedIndex(this.owner.activity) == 1) {
                Analytics.logEvent$default(Analytics.INSTANCE, "fr_wallpaper_save_success", (Bundle) null, 2, (Object) null);
            }
        } else {
            EventLogger logger = EventLogger.INSTANCE;
            String message = this.owner.activity.getString(R.string.set_wallpaper_failed);
            m_2.d(message, "getString(R.string.set_wallpaper_failed)");
            logger.showToast(message);
        }
    }

    WallpaperSaveResultTask(WallpaperDetailActivityCallback owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }
}
