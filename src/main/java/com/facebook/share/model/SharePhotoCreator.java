/*
 * Rebuilds SharePhoto objects from a Parcel by calling the package-private parcel constructor.
 */
package com.facebook.share.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of SharePhoto.
 */
final class SharePhotoCreator implements Parcelable.Creator<SharePhoto> {
    @Override
    public SharePhoto createFromParcel(final Parcel in) {
        return new SharePhoto(in);
    }

    @Override
    public SharePhoto[] newArray(final int size) {
        // Returns a null-filled array of the requested length.
        return new SharePhoto[size];
    }
}
