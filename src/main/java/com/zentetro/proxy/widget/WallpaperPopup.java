/*
 * Popup offering three wallpaper targets and a close button. Each target button dismisses the
 * popup and then reports a ShowLocation to the caller's callback, while close only dismisses.
 * showAtLocation dims the owning activity's window to alpha 0.8 and dismiss restores it to 1.0, so
 * every close that goes through dismiss undoes the dimming.
 */
package com.zentetro.proxy.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentetro.android.proxy.R;

import app.ad.model.ShowLocation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class WallpaperPopup extends PopupWindow {
    /**
     * Shared factory whose show method builds and displays a new popup on each call.
     */
    public static final WallpaperPopupFactory factory = new WallpaperPopupFactory(null);
    private final Activity activity;

    // Wallpaper dialog
    public WallpaperPopup(Activity activity, Function1<? super ShowLocation, Unit> action) {
        super(activity);
        Intrinsics.checkNotNullParameter(action, "action");
        this.activity = activity;
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.layout_set_wallpaper, null);
        setContentView(contentView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and a height that fits the
        // content.
        setWidth(-1);
        setHeight(-2);
        // A transparent background, together with focusable and outside-touchable, lets a touch
        // outside the popup or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.ActionPopupWindowAnimation);
        setFocusable(true);
        setOutsideTouchable(true);
        // Each button is looked up on its own and skipped when the layout lacks it, so a missing
        // view leaves that option without a listener instead of failing.
        if (contentView != null) {
            ImageView closeButton = contentView.findViewById(R.id.close);
            if (closeButton != null) {
                closeButton.setOnClickListener(new CloseClickListener(this));
            }
        }
        if (contentView != null) {
            TextView desktopButton = contentView.findViewById(R.id.set_desktop);
            if (desktopButton != null) {
                desktopButton.setOnClickListener(new DesktopClickListener(this, action));
            }
        }
        if (contentView != null) {
            TextView lockScreenButton = contentView.findViewById(R.id.set_lock_screen);
            if (lockScreenButton != null) {
                lockScreenButton.setOnClickListener(new LockScreenClickListener(this, action));
            }
        }
        if (contentView != null) {
            TextView bothButton = contentView.findViewById(R.id.set_both);
            if (bothButton != null) {
                bothButton.setOnClickListener(new BothClickListener(this, action));
            }
        }
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams attributes;
        super.dismiss();
        Activity activity = this.activity;
        Window activityWindow = activity != null ? activity.getWindow() : null;
        if (activityWindow == null) {
            return;
        }
        Activity owner = this.activity;
        if (owner != null) {
            Window ownerWindow = owner.getWindow();
            if (ownerWindow != null && (attributes = ownerWindow.getAttributes()) != null) {
                // Restoring 1.0 undoes the 0.8 set in showAtLocation; without it the activity
                // would stay dimmed after the popup closes.
                attributes.alpha = 1.0f;
            } else {
                attributes = null;
            }
            // The window's own LayoutParams are edited and then written back, because changing
            // alpha on them does not update the window until setAttributes is called.
            activityWindow.setAttributes(attributes);
        }
    }

    @Override
    public void showAtLocation(View view, int gravity, int x, int y) {
        WindowManager.LayoutParams attributes;
        Activity activity = this.activity;
        Window activityWindow = activity != null ? activity.getWindow() : null;
        if (activityWindow != null) {
            Activity owner = this.activity;
            if (owner != null) {
                Window ownerWindow = owner.getWindow();
                if (ownerWindow != null && (attributes = ownerWindow.getAttributes()) != null) {
                    // Set before super.showAtLocation so the dimming is already in place when the
                    // popup appears.
                    attributes.alpha = 0.8f;
                } else {
                    attributes = null;
                }
                activityWindow.setAttributes(attributes);
            }
        }
        super.showAtLocation(view, gravity, x, y);
    }
}
