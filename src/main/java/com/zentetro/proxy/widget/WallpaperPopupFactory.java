/*
 * Creates a WallpaperPopup, shows it at the bottom of the anchor's window with no offset and
 * returns it so the caller can dismiss it later.
 */
package com.zentetro.proxy.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import app.ad.model.ShowLocation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WallpaperPopupFactory {
    private WallpaperPopupFactory() {

    }

    public final WallpaperPopup show(Activity activity, View anchor, Function1<? super ShowLocation, Unit> action) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        Intrinsics.checkNotNullParameter(action, "action");
        WallpaperPopup wallpaperPopup = new WallpaperPopup(activity, action);
        // The anchor supplies only the window to attach to; the position comes from Gravity.BOTTOM
        // with x and y of 0. This call also dims the activity.
        wallpaperPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return wallpaperPopup;
    }

    public /* synthetic */ WallpaperPopupFactory(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
