package com.facebook.share.b;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;

public final class r extends g_2 {
    private final Bitmap g;
    private final Uri h;
    private final boolean i;
    private final String j;


    public Uri a() {
        return this.h;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(g, 0);
        dest.writeParcelable(h, 0);
        dest.writeByte((byte) (i ? 1 : 0));
        dest.writeString(j);
    }

    r(final Parcel in) {
        super(in);

        this.g = in.readParcelable(Bitmap.class.getClassLoader());
        this.h = in.readParcelable(Uri.class.getClassLoader());
        this.i = (in.readByte() != 0);
        this.j = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<r> CREATOR = new q();

}
