package com.facebook.share.b;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base whose parcel form starts with one Bundle; subclasses append after it.
 */
public abstract class g_2 implements Parcelable {
    private final Bundle f;
    
    g_2(final Parcel in) {
        this.f = in.readBundle();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeBundle(this.f);
    }
}
