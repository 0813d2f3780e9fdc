package com.facebook.share.b;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parcelable base whose subclasses append their own fields after these, so the write order here
 * must match the read order of the Parcel constructor.
 */
public abstract class a<P extends a, E> implements Parcelable {

    private final List<String> g;
    private final Uri f;
    private final String h;
    private final String i;
    private final String j;
    private final d_2 k;

    /**
     * Reads fields in the same order writeToParcel writes them. Subclass constructors read their
     * own fields right after this returns.
     */
    protected a(final Parcel in) {
        f = in.readParcelable(Uri.class.getClassLoader());
        g = c(in);
        h = in.readString();
        i = in.readString();
        j = in.readString();
        c builder = new c();
        builder.c(in);
        k = builder.b();
    }

    // An empty list is read back as null.
    private List<String> c(final Parcel in) {
        List<String> list = new ArrayList<String>();
        in.readStringList(list);
        if (list.size() == 0) {
            return null;
        }
        return Collections.unmodifiableList(list);
    }

    public Uri a() {
        return this.f;
    }

    public d_2 b() {
        return this.k;
    }

    /**
     * Subclasses call this first and then append their own fields, so this order decides where
     * theirs begin.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(f, 0);
        dest.writeStringList(g);
        dest.writeString(h);
        dest.writeString(this.i);
        dest.writeString(j);
        dest.writeParcelable(k, 0);
    }
}
