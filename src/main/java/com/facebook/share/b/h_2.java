package com.facebook.share.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of j_2.
 */
final class h_2 implements Parcelable.Creator<j_2> {
    @Override
    public j_2 createFromParcel(final Parcel in) {
        return new j_2(in);
    }

    @Override
    public j_2[] newArray(final int size) {
        return new j_2[size];
    }
}
