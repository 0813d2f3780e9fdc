/*
 * Open Graph object whose key-value entries live in the inherited Bundle; here it can only be
 * rebuilt from a Parcel.
 */
package com.facebook.share.model;

import android.os.Parcel;

public final class ShareOpenGraphObject extends ShareOpenGraphValueContainer<ShareOpenGraphObject, ShareOpenGraphValueContainerBuilder> {

    ShareOpenGraphObject(final Parcel in) {
        super(in);
    }

    public static final Creator<ShareOpenGraphObject> CREATOR
            = new ShareOpenGraphObjectCreator();
}
