/*
 * Parcelable wrapper around one hashtag string. It is built either from ShareHashtagBuilder or
 * from a Parcel, and the Parcel holds only that string, which may be null.
 */
package com.facebook.share.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareHashtag implements Parcelable {
    private final String hashtag;

    public String getHashtag() {
        return this.hashtag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(hashtag);
    }

    /**
     * Package-private, so outside code gets instances through the builder or CREATOR.
     */
    ShareHashtag(final ShareHashtagBuilder builder) {
        this.hashtag = builder.hashtag;
    }

    ShareHashtag(final Parcel in) {
        this.hashtag = in.readString();
    }

    public static final Creator<ShareHashtag> CREATOR = new ShareHashtagCreator();
}
