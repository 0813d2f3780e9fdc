package com.facebook.share.model;

import android.os.Bundle;

/**
 * Values go into a package-private Bundle that the container's constructor clones.
 */
public abstract class ShareOpenGraphValueContainerBuilder {
    Bundle bundle = new Bundle();

    /**
     * Overwrites any earlier value under key and returns this for chaining.
     */
    public ShareOpenGraphValueContainerBuilder putString(final String key, final String value) {
        bundle.putString(key, value);
        return this;
    }

    // Copies every value of the given container; an absent (null) container is ignored.
    public ShareOpenGraphValueContainerBuilder readFrom(final ShareOpenGraphValueContainer valueContainer) {
        if (valueContainer != null) {
            // putAll overwrites keys already in this builder with the container's values.
            bundle.putAll(valueContainer.getBundle());
        }
        return this;
    }
}
