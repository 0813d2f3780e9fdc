package com.facebook.share.model;

import android.os.Parcel;

/**
 * Builder of ShareHashtag: holds the string the built object keeps.
 */
public class ShareHashtagBuilder {
    /**
     * Package-private so ShareHashtag's constructor can read it directly; null until set.
     */
    String hashtag;

    /**
     * Reads one ShareHashtag written with writeParcelable and takes its string; an absent (null) entry
     * leaves this builder unchanged.
     */
    ShareHashtagBuilder readFrom(final Parcel in) {
        // Reads the class name that writeParcelable wrote, then builds through
        // ShareHashtag.CREATOR.
        ShareHashtag model = in.readParcelable(ShareHashtag.class.getClassLoader());
        if (model != null) {
            this.hashtag = model.getHashtag();
        }
        return this;
    }

    public ShareHashtag build() {
        return new ShareHashtag(this);
    }
}
