package com.facebook.share.b;

import android.os.Parcel;

/**
 * Builder of j_2; its values live in o's Bundle.
 */
public final class i_2 extends o {

    /**
     * Reads a j_2 written with writeParcelable and copies its values; a null entry copies nothing.
     */
    i_2 e(final Parcel in) {
        j_2 model = in.readParcelable(j_2.class.getClassLoader());
        c(model);
        return this;
    }

    public j_2 d() {
        return new j_2(this);
    }
}
