package com.facebook.share.b;

import android.os.Parcel;

/**
 * Adds no fields; its parcel form is only the superclass Bundle.
 */
public final class n_2 extends p<n_2, o> {

    n_2(final Parcel in) {
        super(in);
    }

    public static final Creator<n_2> CREATOR
            = new m_2();
}
