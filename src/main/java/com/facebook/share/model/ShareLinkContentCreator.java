/*
 * Rebuilds ShareLinkContent from a Parcel for the Parcelable machinery, and one instance serves as
 * the CREATOR of ShareLinkContent.
 */
package com.facebook.share.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of ShareLinkContent.
 */
final class ShareLinkContentCreator implements Parcelable.Creator<ShareLinkContent> {
    @Override
    public ShareLinkContent createFromParcel(final Parcel in) {
        return new ShareLinkContent(in);
    }

    @Override
    public ShareLinkContent[] newArray(final int size) {
        // Returns an array of the given length filled with nulls.
        return new ShareLinkContent[size];
    }
}
