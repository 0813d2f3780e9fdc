package com.facebook.share.b;

import android.os.Parcel;

public final class j_2 extends p<j_2, i_2> {

    /**
     * Returns the "og:type" string, or null when that key is absent.
     */
    public String f() {
        return c("og:type");
    }

    j_2(final i_2 builder) {
        super(builder);
    }

    j_2(final Parcel in) {
        super(in);
    }

    public static final Creator<j_2> CREATOR
            = new h_2();
}
