package com.facebook.share.model;

import android.os.Parcel;

/**
 * Builder of ShareOpenGraphAction; its values live in ShareOpenGraphValueContainerBuilder's Bundle.
 */
public final class ShareOpenGraphActionBuilder extends ShareOpenGraphValueContainerBuilder {

    /**
     * Reads a ShareOpenGraphAction written with writeParcelable and copies its values; a null entry
     * copies nothing.
     */
    ShareOpenGraphActionBuilder readFrom(final Parcel in) {
        // Expects an entry written with writeParcelable, class name included, as
        // ShareOpenGraphContent writes action.
        ShareOpenGraphAction model = in.readParcelable(ShareOpenGraphAction.class.getClassLoader());
        // Goes to the superclass readFrom, which skips a null model.
        readFrom(model);
        return this;
    }

    public ShareOpenGraphAction build() {
        return new ShareOpenGraphAction(this);
    }
}
