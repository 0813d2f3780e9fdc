package com.facebook.share.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a single string. Its parcel form is just that string, which the Parcel constructor reads
 * back.
 */
public class d_2 implements Parcelable {
    private final String f;

    public String a() {
        return this.f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(f);
    }

    d_2(final c builder) {
        this.f = builder.a;
    }

    d_2(final Parcel in) {
        this.f = in.readString();
    }

    public static final Creator<d_2> CREATOR = new b();
}
