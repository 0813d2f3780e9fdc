/*
 * Link share content: after the common ShareContent fields it carries three deprecated fields and
 * a quote, all written and read in one fixed order. Only the quote has a getter here, but the
 * deprecated fields still travel through the Parcel.
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Parcel;

public final class ShareLinkContent extends ShareContent<ShareLinkContent, Object> {

    @Deprecated
    private final String contentDescription;
    @Deprecated
    private final String contentTitle;
    @Deprecated
    private final Uri imageUrl;

    private final String quote;

    public String getQuote() {
        return this.quote;
    }

    /**
     * Superclass fields come first, then contentDescription, contentTitle, imageUrl and
     * quote in write order. The deprecated fields are still read so that quote stays aligned.
     */
    ShareLinkContent(final Parcel in) {
        super(in);
        this.contentDescription = in.readString();
        this.contentTitle = in.readString();
        this.imageUrl = in.readParcelable(Uri.class.getClassLoader());
        this.quote = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.contentDescription);
        out.writeString(this.contentTitle);
        // The image URL goes as a nested Parcelable, so a null URL reads back as null.
        out.writeParcelable(this.imageUrl, 0);
        out.writeString(this.quote);
    }

    @Override
    public int describeContents() {
        // Reports 0, meaning no special objects such as file descriptors are among the contents.
        return 0;
    }

    public static final Creator<ShareLinkContent> CREATOR = new ShareLinkContentCreator();
}
