/*
 * Supplies ShareOpenGraphObject instances read from a Parcel by calling the class's
 * package-private parcel constructor.
 */
package com.facebook.share.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of ShareOpenGraphObject.
 */
final class ShareOpenGraphObjectCreator implements Parcelable.Creator<ShareOpenGraphObject> {
    @Override
    public ShareOpenGraphObject createFromParcel(final Parcel in) {
        return new ShareOpenGraphObject(in);
    }

    @Override
    public ShareOpenGraphObject[] newArray(final int size) {
        // Returns a null-filled array of the given length.
        return new ShareOpenGraphObject[size];
    }
}
