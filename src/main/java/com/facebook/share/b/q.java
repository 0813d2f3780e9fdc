package com.facebook.share.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of r.
 */
final class q implements Parcelable.Creator<r> {
    @Override
    public r createFromParcel(final Parcel in) {
        return new r(in);
    }

    @Override
    public r[] newArray(final int size) {
        return new r[size];
    }
}
