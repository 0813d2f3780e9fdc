/*
 * Open Graph share content: the common ShareContent fields come first, then the action as a nested
 * Parcelable, then the preview property name.
 */
package com.facebook.share.model;

import android.os.Parcel;

public final class ShareOpenGraphContent extends ShareContent<ShareOpenGraphContent, Object> {
    private final ShareOpenGraphAction action;
    private final String previewPropertyName;

    public ShareOpenGraphAction getAction() {
        return action;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.action, 0);
        dest.writeString(this.previewPropertyName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Superclass fields come first, then action, then previewPropertyName. This matches the order in writeToParcel.
     */
    ShareOpenGraphContent(final Parcel in) {
        super(in);
        // Reading through the builder turns a null action into an empty one. readFrom ignores the
        // null and build copies an empty Bundle, so getAction never returns null after
        // unparceling.
        this.action = new ShareOpenGraphActionBuilder().readFrom(in).build();
        this.previewPropertyName = in.readString();
    }

    public static final Creator<ShareOpenGraphContent> CREATOR
            = new ShareOpenGraphContentCreator();
}
