/*
 * Holds the fields common to every shareable content type and writes and reads them through a
 * Parcel. Subclasses call this constructor first and then read their own fields, so their
 * writeToParcel must call this one first and keep the same order. The hashtag is read back through
 * ShareHashtagBuilder, so a null hashtag returns as a ShareHashtag whose string is null.
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ShareContent<P extends ShareContent, E> implements Parcelable {

    private final List<String> peopleIds;
    private final Uri contentUrl;
    private final String placeId;
    private final String pageId;
    private final String ref;
    private final ShareHashtag shareHashtag;

    /**
     * Reads in exactly the order writeToParcel writes: URL, people ids, place, page, ref, then
     * hashtag.
     */
    protected ShareContent(final Parcel in) {
        contentUrl = in.readParcelable(Uri.class.getClassLoader());
        peopleIds = readUnmodifiableStringList(in);
        placeId = in.readString();
        pageId = in.readString();
        ref = in.readString();
        ShareHashtagBuilder builder = new ShareHashtagBuilder();
        builder.readFrom(in);
        shareHashtag = builder.build();
    }

    // An empty list is read back as null.
    private List<String> readUnmodifiableStringList(final Parcel in) {
        List<String> list = new ArrayList<String>();
        in.readStringList(list);
        if (list.size() == 0) {
            return null;
        }
        return Collections.unmodifiableList(list);
    }

    public Uri getContentUrl() {
        return this.contentUrl;
    }

    public ShareHashtag getShareHashtag() {
        return this.shareHashtag;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(contentUrl, 0);
        dest.writeStringList(peopleIds);
        dest.writeString(placeId);
        dest.writeString(this.pageId);
        dest.writeString(ref);
        dest.writeParcelable(shareHashtag, 0);
    }
}
