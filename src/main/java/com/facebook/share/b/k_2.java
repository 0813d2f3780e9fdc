package com.facebook.share.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of l_2.
 */
final class k_2 implements Parcelable.Creator<l_2> {
    @Override
    public l_2 createFromParcel(final Parcel in) {
        return new l_2(in);
    }

    @Override
    public l_2[] newArray(final int size) {
        return new l_2[size];
    }
}
