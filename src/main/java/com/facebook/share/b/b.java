package com.facebook.share.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of d_2.
 */
final class b implements Parcelable.Creator<d_2> {
    @Override
    public d_2 createFromParcel(final Parcel in) {
        return new d_2(in);
    }

    @Override
    public d_2[] newArray(final int size) {
        return new d_2[size];
    }
}
