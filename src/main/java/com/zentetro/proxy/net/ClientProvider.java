/*
 * Hands out one shared OkHttpClientHolder, building it on first use under a lock on the holder
 * class so concurrent first callers create only one.
 */
package com.zentetro.proxy.net;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class ClientProvider {
    private ClientProvider() {
    }

    public final OkHttpClientHolder getClient(Context context, long timeout, TimeUnit timeUnit) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(timeUnit, "timeUnit");
        // The outer check skips the lock once the holder exists; the inner one stops a thread that
        // waited on the lock from replacing it. Only the first call's timeout and unit are used,
        // and later arguments are ignored.
        if (OkHttpClientHolder.getInstance() == null) {
            synchronized (OkHttpClientHolder.class) {
                if (OkHttpClientHolder.getInstance() == null) {
                    OkHttpClientHolder.setInstance(new OkHttpClientHolder(context, timeout, timeUnit, null));
                }
            }
        }
        return OkHttpClientHolder.getInstance();
    }

    public /* synthetic */ ClientProvider(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
