/*
 * Builds on BaseObserver's error handling by reacting to server error codes once ErrorTask has
 * stored them. Code 6 calls showError with an empty message. Code 8 shows a tips dialog whose OK
 * button runs AreaRefuseOkAction.
 */
package com.zentetro.proxy.net;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.zentetro.android.proxy.R;

import com.github.shadowsocks.utils.UtilsKt;

import app.dialog.TipsDialog;
import kotlin.jvm.internal.Intrinsics;

public abstract class DialogObserver<T> extends BaseObserver<T> {
    /**
     * Kept in this class as well because BaseObserver's field is private, and the fragment manager
     * is needed here.
     */
    private AppCompatActivity context;

    public DialogObserver(AppCompatActivity context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        super.onError(e);
        // The error task was only posted: the checks are posted after it, so they see its code.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getErrorCode() == 6) {
                showError("");
            }
            if (getErrorCode() == 8) {
                // The text comes from the tips_area_refuse string resource, and the dialog is
                // shown through the activity's support fragment manager with an empty tag.
                TipsDialog confirmDialog = new TipsDialog(Integer.valueOf(R.string.tips_area_refuse), null, null, 6, null);
                confirmDialog.setPositiveButton("OK", new AreaRefuseOkAction());
                FragmentManager supportFragmentManager = this.context.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "context.supportFragmentManager");
                UtilsKt.showAllowingStateLoss(confirmDialog, supportFragmentManager, "");
            }
        });
    }
}
