/*
 * OkHttp interceptor that rebuilds each outgoing request with identifying headers and continues
 * the chain with the rebuilt request. The headers carry the package name, the app version, a
 * device id, a random UUID for each request and a country value from DataStore.
 */
package com.zentetro.proxy.net;

import android.content.Context;

import app.ad.manager.DeviceInfo;
import com.github.shadowsocks.preference.DataStore;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.UUID;

public final class RequestParamsInterceptor implements Interceptor {
    private final Context context;

    // Init params interceptor
    public RequestParamsInterceptor(Context context) {
        super();
        this.context = context;
    }

    @Override 
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // newBuilder copies the original request, so its URL, body and existing headers are kept.
        // addHeader appends, so a header that is already present gets a second value instead of
        // being replaced.
        Request.Builder newRequest = chain.request().newBuilder();
        newRequest.addHeader("paquete", "com.zentetro.android.proxy");
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        newRequest.addHeader("ver", deviceInfo.getVersionName(context));
        newRequest.addHeader("do", deviceInfo.getDeviceId(context));
        String randomUUID = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(randomUUID, "UUID.randomUUID().toString()");
        newRequest.addHeader("S", randomUUID);
        newRequest.addHeader("pais", DataStore.INSTANCE.getCountryHeader());
        return chain.proceed(newRequest.build());
    }
}
