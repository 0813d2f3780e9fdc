/*
 * Click handler for the lock-screen option. It dismisses the popup, which restores the window's
 * alpha, then invokes the callback with ShowLocation.LockScreen.
 */
package com.zentetro.proxy.widget;

import android.view.View;

import app.ad.model.ShowLocation;
import kotlin.jvm.functions.Function1;

final class LockScreenClickListener implements View.OnClickListener {
    final Function1 action;
    final WallpaperPopup popup;

    LockScreenClickListener(WallpaperPopup wallpaperPopup, Function1 onLocationChosen) {
        this.popup = wallpaperPopup;
        this.action = onLocationChosen;
    }

    @Override
    public final void onClick(View view) {
        this.popup.dismiss();
        this.action.invoke(ShowLocation.LockScreen);
    }
}
