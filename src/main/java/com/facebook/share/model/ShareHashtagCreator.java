/*
 * Rebuilds ShareHashtag objects from a Parcel for the Parcelable machinery by calling the parcel
 * constructor.
 */
package com.facebook.share.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of ShareHashtag.
 */
final class ShareHashtagCreator implements Parcelable.Creator<ShareHashtag> {
    @Override
    public ShareHashtag createFromParcel(final Parcel in) {
        return new ShareHashtag(in);
    }

    @Override
    public ShareHashtag[] newArray(final int size) {
        // Returns an array of the given length whose entries are all null.
        return new ShareHashtag[size];
    }
}
