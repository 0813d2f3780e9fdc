// Stand-in for Google Mobile Ads (native ad media): one image and its aspect ratio.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

/**
 * Image only; the SDK's media content can also hold video.
 */
public final class MediaContent {
    private final Drawable mainImage;
    private final float aspectRatio;

    public MediaContent(Drawable mainImage, float aspectRatio) {
        this.mainImage = mainImage;
        this.aspectRatio = aspectRatio;
    }

    public Drawable getMainImage() {
        return mainImage;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
