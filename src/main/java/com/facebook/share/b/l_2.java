package com.facebook.share.b;

import android.os.Parcel;

public final class l_2 extends a<l_2, Object> {
    private final j_2 l;
    private final String m;

    public j_2 d() {
        return l;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.l, 0);
        dest.writeString(this.m);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Superclass fields come first, then l, then m. This matches the order in writeToParcel.
     */
    l_2(final Parcel in) {
        super(in);
        this.l = new i_2().e(in).d();
        this.m = in.readString();
    }

    public static final Creator<l_2> CREATOR
            = new k_2();
}
