/*
 * Click handler for the popup's close button; it only dismisses the popup and does not invoke the
 * location callback.
 */
package com.zentetro.proxy.widget;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final WallpaperPopup popup;

    CloseClickListener(WallpaperPopup wallpaperPopup) {
        this.popup = wallpaperPopup;
    }

    @Override
    public final void onClick(View view) {
        this.popup.dismiss();
    }
}
