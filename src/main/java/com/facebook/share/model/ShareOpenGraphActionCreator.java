/*
 * Rebuilds ShareOpenGraphAction objects from a Parcel through the parcel constructor, which reads
 * back the written Bundle.
 */
package com.facebook.share.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of ShareOpenGraphAction.
 */
final class ShareOpenGraphActionCreator implements Parcelable.Creator<ShareOpenGraphAction> {
    @Override
    public ShareOpenGraphAction createFromParcel(final Parcel in) {
        return new ShareOpenGraphAction(in);
    }

    @Override
    public ShareOpenGraphAction[] newArray(final int size) {
        // Returns an array of the requested length holding only nulls.
        return new ShareOpenGraphAction[size];
    }
}
