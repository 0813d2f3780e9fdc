package com.facebook.share.b;

import android.net.Uri;
import android.os.Parcel;

public final class f_2 extends a<f_2, Object> {

    @Deprecated
    private final String l;
    @Deprecated
    private final String m;
    @Deprecated
    private final Uri n;

    private final String o;

    public String d() {
        return this.o;
    }

    /**
     * Superclass fields come first, then l, m, n and o in write order. The deprecated fields are
     * still read so that o stays aligned.
     */
    f_2(final Parcel in) {
        super(in);
        this.l = in.readString();
        this.m = in.readString();
        this.n = in.readParcelable(Uri.class.getClassLoader());
        this.o = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.l);
        out.writeString(this.m);
        out.writeParcelable(this.n, 0);
        out.writeString(this.o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<f_2> CREATOR = new e_2();
}
