/*
 * Holds media parameters in a Bundle that is read from a Parcel on construction and written back
 * when parcelled.
 */
package com.facebook.share.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class ShareMedia implements Parcelable {
    private final Bundle params;
    
    ShareMedia(final Parcel in) {
        this.params = in.readBundle();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeBundle(this.params);
    }
}
