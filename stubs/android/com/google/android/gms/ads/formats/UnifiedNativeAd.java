// Stand-in for Google Mobile Ads (native ad): its assets, and the click report used by UnifiedNativeAdView.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/**
 * Unlike the SDK's abstract UnifiedNativeAd, this one is built directly from its assets, and
 * destroy only stops the click callback; performClick is how UnifiedNativeAdView reports clicks.
 */
public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static final class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    private final String headline;
    private final String body;
    private final Image icon;
    private final String callToAction;
    private final MediaContent mediaContent;
    private final Runnable onClick;
    private boolean destroyed;

    /** onClick runs when a view bound to this ad is clicked, until the ad is destroyed. */
    public UnifiedNativeAd(String headline, String body, Image icon, String callToAction,
                           MediaContent mediaContent, Runnable onClick) {
        this.headline = headline;
        this.body = body;
        this.icon = icon;
        this.callToAction = callToAction;
        this.mediaContent = mediaContent;
        this.onClick = onClick;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public Image getIcon() {
        return icon;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void destroy() {
        destroyed = true;
    }

    void performClick() {
        if (!destroyed && onClick != null) onClick.run();
    }
}
