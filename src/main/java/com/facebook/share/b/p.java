package com.facebook.share.b;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public abstract class p<P extends p, E extends o> implements Parcelable {
    private final Bundle f;

    /**
     * Clones the builder's Bundle so that later builder changes don't reach this object.
     */
    protected p(final o builder) {
        this.f = (Bundle) builder.a.clone();
    }

    public Object a(final String key) {
        return f.get(key);
    }

    // Returns a copy of the stored values.
    public Bundle b() {
        return (Bundle) f.clone();
    }

    public String c(final String key) {
        return f.getString(key);
    }

    public Set<String> d() {
        return f.keySet();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeBundle(this.f);
    }

    p(final Parcel in) {
        // Uses o's class loader so that Bundle values of this package's types can be unparceled.
        this.f = in.readBundle(o.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
