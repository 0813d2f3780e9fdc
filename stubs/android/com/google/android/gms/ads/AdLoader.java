// Stand-in for Google Mobile Ads (native ad loader): a load answers on the main looper with a native ad
// made from the ad unit id, then reports onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * A load never contacts a server: one posted task clears loading and, when the ad unit id is not
 * empty, hands a native ad built here to the native listener, then reports onAdLoaded, unlike the
 * SDK, which requests an ad over the network.
 */
public final class AdLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        handler.post(() -> {
            loading = false;
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "No ad unit id"));
                }
                return;
            }
            if (nativeListener != null) nativeListener.onUnifiedNativeAdLoaded(createAd());
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    private UnifiedNativeAd createAd() {
        // The colours follow the ad unit id, so each unit looks the same every time.
        int hash = adUnitId.hashCode();
        int iconColor = Color.rgb((hash >> 16) & 0xff, (hash >> 8) & 0xff, hash & 0xff);
        int mediaColor = Color.rgb(hash & 0xff, (hash >> 16) & 0xff, (hash >> 8) & 0xff);
        return new UnifiedNativeAd(
                "Ad " + adUnitId,
                "Native ad for unit " + adUnitId,
                new UnifiedNativeAd.Image(new ColorDrawable(iconColor)),
                "Open",
                new MediaContent(new ColorDrawable(mediaColor), 16f / 9f),
                () -> {
                    if (adListener != null) adListener.onAdClicked();
                });
    }

    public static final class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /** The options change nothing in this stand-in. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
