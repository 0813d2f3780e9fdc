package com.facebook.share.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of n_2.
 */
final class m_2 implements Parcelable.Creator<n_2> {
    @Override
    public n_2 createFromParcel(final Parcel in) {
        return new n_2(in);
    }

    @Override
    public n_2[] newArray(final int size) {
        return new n_2[size];
    }
}
