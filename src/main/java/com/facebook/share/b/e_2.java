package com.facebook.share.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of f_2.
 */
final class e_2 implements Parcelable.Creator<f_2> {
    @Override
    public f_2 createFromParcel(final Parcel in) {
        return new f_2(in);
    }

    @Override
    public f_2[] newArray(final int size) {
        return new f_2[size];
    }
}
