package com.zentetro.proxy.net;

import android.content.Context;

import f.c.a.e.DeviceInfo;
import i.f0.d.Intrinsics;
import j.Interceptor;
import j.Request;
import j.Response;

import java.util.UUID;

public final class RequestParamsInterceptor implements Interceptor {
    private final Context context;

    // Init params interceptor
    public RequestParamsInterceptor(Context context) {
        super();
        this.context = context;
    }

    @Override 
    public Response intercept(Chain chain) {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // Each request is rebuilt with the same fixed headers added.
        Request.Builder newRequest = chain.request().newBuilder();
        newRequest.a("paquete", "com.zentetro.android.proxy");
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        newRequest.a("ver", deviceInfo.getVersionName(context));
        newRequest.a("do", deviceInfo.getDeviceId(context));
        // A new random UUID goes on every request, so no two requests carry the same value.
        String randomUUID = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(randomUUID, "UUID.randomUUID().toString()");
        newRequest.a("S", randomUUID);
        newRequest.a("pais", com.github.shadowsocks.u.b.i_3.i());
        return chain.proceed(newRequest.build());
    }
}
