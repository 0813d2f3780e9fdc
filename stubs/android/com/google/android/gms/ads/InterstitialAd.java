// Stand-in for Google Mobile Ads (full-screen ad): loads answer on the main looper, and showing reports
// opened then closed there; no screen is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        handler.post(() -> {
            loading = false;
            AdListener listener = adListener;
            // Real InterstitialAd throws from loadAd without an ad unit id; this stub reports a
            // failed load instead.
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) {
                    listener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "No ad unit id"));
                }
                return;
            }
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    /** A loaded ad shows once; it is no longer loaded afterwards. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        handler.post(() -> {
            if (adListener != null) adListener.onAdOpened();
        });
        handler.post(() -> {
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
