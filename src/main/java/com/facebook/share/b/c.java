package com.facebook.share.b;

import android.os.Parcel;

/**
 * Builder of d_2: holds the string the built object keeps.
 */
public class c {
    String a;

    /**
     * Reads a d_2 written with writeParcelable and takes its string; a null entry leaves this
     * builder unchanged.
     */
    c c(final Parcel in) {
        d_2 model = in.readParcelable(d_2.class.getClassLoader());
        if (model != null) {
            this.a = model.a();
        }
        return this;
    }

    public d_2 b() {
        return new d_2(this);
    }
}
