/*
 * Rebuilds ShareOpenGraphContent from a Parcel for the Parcelable machinery, and one instance
 * serves as its CREATOR.
 */
package com.facebook.share.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of ShareOpenGraphContent.
 */
final class ShareOpenGraphContentCreator implements Parcelable.Creator<ShareOpenGraphContent> {
    @Override
    public ShareOpenGraphContent createFromParcel(final Parcel in) {
        return new ShareOpenGraphContent(in);
    }

    @Override
    public ShareOpenGraphContent[] newArray(final int size) {
        // Returns an array of the given size with every slot null.
        return new ShareOpenGraphContent[size];
    }
}
