package com.zentetro.proxy.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
    public static final WallpaperPopupFactory factory = new WallpaperPopupFactory(null);
    private final Activity activity;

    // Wallpaper dialog
    public WallpaperPopup(Activity activity, Function1<? super ShowLocation, Unit> action) {
        super(activity);
        Intrinsics.checkNotNullParameter(action, "action");
        this.activity = activity;
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.layout_set_wallpaper, (ViewGroup) null);
        setContentView(inflate);
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT.
        setWidth(-1);
        setHeight(-2);
        // A transparent background is set so that outside touches can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.ActionPopupWindowAnimation);
        // Focusable lets the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // Every button is optional; one missing from the layout is just left without a listener.
        if (inflate != null) {
            ImageView imageView = (ImageView) inflate.findViewById(R.id.close);
            if (imageView != null) {
                imageView.setOnClickListener(new CloseClickListener(this));
            }
        }
        if (inflate != null) {
            TextView textView = (TextView) inflate.findViewById(R.id.set_desktop);
            if (textView != null) {
                textView.setOnClickListener(new DesktopClickListener(this, action));
            }
        }
        if (inflate != null) {
            TextView textView2 = (TextView) inflate.findViewById(R.id.set_lock_screen);
            if (textView2 != null) {
                textView2.setOnClickListener(new LockScreenClickListener(this, action));
            }
        }
        if (inflate != null) {
            TextView textView3 = (TextView) inflate.findViewById(R.id.set_both);
            if (textView3 != null) {
                textView3.setOnClickListener(new BothClickListener(this, action));
            }
        }
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams attributes;
        // Restores the activity's full opacity, undoing the 0.8 dim from showAtLocation.
        super.dismiss();
        Activity activity = this.activity;
        Window window2 = activity != null ? activity.getWindow() : null;
        // With no window, there is nothing to restore.
        if (window2 == null) {
            return;
        }
        Activity activity2 = this.activity;
        if (activity2 != null) {
            Window window3 = activity2.getWindow();
            if (window3 != null && (attributes = window3.getAttributes()) != null) {
                attributes.alpha = 1.0f;
                Unit unit = Unit.INSTANCE;
            } else {
                attributes = null;
            }
            window2.setAttributes(attributes);
        }
    }

    @Override
    public void showAtLocation(View view, int i, int i2, int i3) {
        WindowManager.LayoutParams attributes;
        Activity activity = this.activity;
        Window window2 = activity != null ? activity.getWindow() : null;
        if (window2 != null) {
            Activity activity2 = this.activity;
            if (activity2 != null) {
                Window window3 = activity2.getWindow();
                // Dims the activity to 0.8 alpha while the popup is showing; dismiss sets it back
                // to 1.0.
                if (window3 != null && (attributes = window3.getAttributes()) != null) {
                    attributes.alpha = 0.8f;
                    Unit unit = Unit.INSTANCE;
                } else {
                    attributes = null;
                }
                window2.setAttributes(attributes);
            }
        }
        // The popup is shown only after the dim is applied.
        super.showAtLocation(view, i, i2, i3);
    }
}
