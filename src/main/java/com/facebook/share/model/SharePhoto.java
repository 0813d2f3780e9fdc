/*
 * Photo share media: after the superclass's fields, the bitmap, image URL, user-generated flag and
 * caption are written and read in that order.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;

public final class SharePhoto extends ShareMedia {
    private final Bitmap bitmap;
    private final Uri imageUrl;
    private final boolean userGenerated;
    private final String caption;


    public Uri getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(bitmap, 0);
        dest.writeParcelable(imageUrl, 0);
        // The flag travels as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (userGenerated ? 1 : 0));
        dest.writeString(caption);
    }

    SharePhoto(final Parcel in) {
        super(in);

        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        // A null bitmap or URL was written as a null Parcelable and reads back as null.
        this.imageUrl = in.readParcelable(Uri.class.getClassLoader());
        this.userGenerated = (in.readByte() != 0);
        this.caption = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SharePhoto> CREATOR = new SharePhotoCreator();

}
