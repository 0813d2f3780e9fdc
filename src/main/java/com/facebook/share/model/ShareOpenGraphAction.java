/*
 * An Open Graph action: a value container whose entries live in a Bundle, with the action type
 * stored under the "og:type" key.
 */
package com.facebook.share.model;

import android.os.Parcel;

public final class ShareOpenGraphAction extends ShareOpenGraphValueContainer<ShareOpenGraphAction, ShareOpenGraphActionBuilder> {

    public String getActionType() {
        // Null when no "og:type" string was put.
        return getString("og:type");
    }

    ShareOpenGraphAction(final ShareOpenGraphActionBuilder builder) {
        super(builder);
    }

    ShareOpenGraphAction(final Parcel in) {
        super(in);
    }

    public static final Creator<ShareOpenGraphAction> CREATOR
            = new ShareOpenGraphActionCreator();
}
