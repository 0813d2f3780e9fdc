/*
 * Keeps Open Graph key-value pairs in a private Bundle. A builder's Bundle is copied in at
 * construction, reads go straight to the Bundle, and the whole Bundle is written to or read from a
 * Parcel. Because both construction and getBundle clone, later puts on the builder or on a
 * returned Bundle leave this container unchanged.
 */
package com.facebook.share.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public abstract class ShareOpenGraphValueContainer<P extends ShareOpenGraphValueContainer, E extends ShareOpenGraphValueContainerBuilder> implements Parcelable {
    private final Bundle bundle;

    protected ShareOpenGraphValueContainer(final ShareOpenGraphValueContainerBuilder builder) {
        // Without this clone, a builder reused after build would change the objects it had already
        // built.
        this.bundle = (Bundle) builder.bundle.clone();
    }

    public Object get(final String key) {
        return bundle.get(key);
    }

    // Returns a copy of the stored values.
    public Bundle getBundle() {
        return (Bundle) bundle.clone();
    }

    public String getString(final String key) {
        // Null when the key is absent.
        return bundle.getString(key);
    }

    public Set<String> keySet() {
        return bundle.keySet();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeBundle(this.bundle);
    }

    ShareOpenGraphValueContainer(final Parcel in) {
        // Uses the builder's class loader so that Bundle values of this package's types can be
        // unparceled.
        this.bundle = in.readBundle(ShareOpenGraphValueContainerBuilder.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
