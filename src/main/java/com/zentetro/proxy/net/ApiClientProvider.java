/*
 * Lazily creates the one shared ApiClient and returns it, using double-checked locking on the
 * ApiClient class. The second null check inside the lock stops two threads that both saw null from
 * each building a client.
 */
package com.zentetro.proxy.net;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApiClientProvider {
    private ApiClientProvider() {
    }

    public final ApiClient getClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (ApiClient.getInstance() == null) {
            synchronized (ApiClient.class) {
                if (ApiClient.getInstance() == null) {
                    // Passes the application context rather than the caller's, so the long-lived
                    // client does not hold on to an activity.
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
                    ApiClient.setInstance(new ApiClient(applicationContext, null));
                }
            }
        }
        return ApiClient.getInstance();
    }

    public ApiClientProvider(DefaultConstructorMarker marker) {
        this();
    }
}
