/*
 * Base RxJava observer that ties a request to an activity: onSubscribe can show a loading dialog,
 * onComplete dismisses it, and onError posts an ErrorTask to the main thread. That task dismisses
 * the dialog, may store an error code and calls showError, so subclasses read the stored code only
 * after it has run.
 */
package com.zentetro.proxy.net;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.github.shadowsocks.utils.UtilsKt;

import app.dialog.LoadingDialog;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseObserver<T> implements Observer<T> {
    private AppCompatActivity context;
    private LoadingDialog dialog;
    /**
     * Set by ErrorTask from an ApiException body, or 0 when that body has no code; other error
     * types leave the previous value in place.
     */
    private int errorCode;
    private boolean hasDialog;

    public BaseObserver(AppCompatActivity context) {
        super();
        this.context = context;
    }

    // Lets ErrorTask reach the loading dialog.
    public static final LoadingDialog getDialog(BaseObserver<?> observer) {
        return observer.dialog;
    }

    @Override 
    public void onComplete() {
        LoadingDialog loadingDialog = this.dialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override 
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // Posting to the main looper keeps dialog and UI work on the UI thread even when the error
        // arrives on a background scheduler, and means the error code is set only after this call
        // returns.
        new Handler(Looper.getMainLooper()).post(new ErrorTask(this, e));
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    @Override 
    public void onSubscribe(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
        // The dialog is created only when hasDialog is true; otherwise dialog stays null and both
        // onComplete and ErrorTask skip the dismiss.
        if (this.hasDialog) {
            LoadingDialog loadingDialog = new LoadingDialog();
            this.dialog = loadingDialog;
            if (loadingDialog != null) {
                FragmentManager fragmentManager = this.context.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "context.supportFragmentManager");
                UtilsKt.showAllowingStateLoss(loadingDialog, fragmentManager, null);
            }
        }
    }

    public final void setErrorCode(int code) {
        this.errorCode = code;
    }

    public final void showError(String message) {
    }
}
