package com.facebook.share.b;

import android.os.Bundle;

public abstract class o {
    Bundle a = new Bundle();

    /**
     * Overwrites any earlier value under key and returns this for chaining.
     */
    public o b(final String key, final String value) {
        a.putString(key, value);
        return this;
    }

    // Copies every value of the given container; a null container is ignored.
    public o c(final p valueContainer) {
        if (valueContainer != null) {
            a.putAll(valueContainer.b());
        }
        return this;
    }
}
