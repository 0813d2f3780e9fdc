/*
 * Builds and holds the shared OkHttp client for API calls. The constructor builds one client with
 * the given timeout as its connect, read, write and whole-call limit. That client also gets fixed
 * common parameters, TLS checks through the platform trust manager and hostname verifier, and a
 * chain of interceptors headed by host fallback. buildShortTimeoutClient makes a separate, lighter
 * client on every call. The static instance only holds what setInstance is given.
 */
package com.zentetro.proxy.net;

import android.content.Context;

import app.ad.manager.DeviceInfo;
import app.ad.manager.EventLogger;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.preference.DataStore;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientHolder {
    public static final ClientProvider companion = new ClientProvider(null);
    /**
     * Volatile, so an instance set by one thread is seen by other threads calling getInstance.
     */
    private static volatile OkHttpClientHolder instance;
    /**
     * Built once in the constructor and never replaced.
     */
    private final OkHttpClient client;

    public static final OkHttpClientHolder getInstance() {
        return instance;
    }

    public static final void setInstance(OkHttpClientHolder holder) {
        instance = holder;
    }

    private OkHttpClientHolder(Context context, long timeout, TimeUnit timeUnit) {
        this.client = buildClient(context, timeout, timeUnit);
    }

    private final OkHttpClient buildClient(Context context, long timeout, TimeUnit timeUnit) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        EventLogger eventLogger = EventLogger.INSTANCE;
        // Bodies are logged only while debug logging is enabled; otherwise logging is off.
        httpLoggingInterceptor.setLevel(eventLogger.isDebugEnabled() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // The version, device id and country header are read once here as plain values, so a later
        // change to them is not seen by this client.
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("paquete", "com.zentetro.android.proxy");
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        // Throws if context is null, before any device info is read.
        Intrinsics.checkNotNull(context);
        paramsBuilder.put("ver", deviceInfo.getVersionName(context));
        paramsBuilder.put("do", deviceInfo.getDeviceId(context));
        paramsBuilder.put("pais", DataStore.INSTANCE.getCountryHeader());
        ParamsInterceptor paramsInterceptor = paramsBuilder.build();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SSLSocketFactory createSocketFactory = createSocketFactory();
        // createSocketFactory returns null when TLS setup fails, so building the client throws
        // here instead of going on without a socket factory.
        Intrinsics.checkNotNull(createSocketFactory);
        // Certificates and hostnames are checked by the system defaults through these wrappers;
        // each wrapper looks up its own platform trust manager.
        builder.sslSocketFactory(createSocketFactory, new PlatformTrustManager(this));
        builder.hostnameVerifier(new PlatformHostnameVerifier(this));
        Intrinsics.checkNotNull(timeUnit);
        builder.connectTimeout(timeout, timeUnit);
        builder.readTimeout(timeout, timeUnit);
        builder.writeTimeout(timeout, timeUnit);
        builder.callTimeout(timeout, timeUnit);
        // Interceptors run in the order added, and host fallback wraps all the others. Each retry
        // against a new host therefore passes again through parameters, signing, request
        // parameters, encryption and logging. Logging, added last, sees the request as the earlier
        // interceptors left it.
        builder.addInterceptor(new DomainFallbackInterceptor());
        builder.addInterceptor(paramsInterceptor);
        builder.addInterceptor(new SignInterceptor());
        builder.addInterceptor(new RequestParamsInterceptor(context));
        builder.addInterceptor(new EncryptionInterceptor(context));
        builder.addInterceptor(httpLoggingInterceptor);
        // OkHttp may also retry connection failures on its own, on top of the host fallback.
        builder.retryOnConnectionFailure(true);
        return builder.build();
    }

    /**
     * Builds a TLS socket factory from a fresh SSLContext whose only trust manager is the platform
     * wrapper; returns null if any step throws.
     */
    private final SSLSocketFactory createSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = {new PlatformTrustManager(this)};
            sslContext.init(null, trustManagers, new SecureRandom());
            Intrinsics.checkNotNullExpressionValue(sslContext, "sslContext");
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Leaves the factory null.
        }
        return sslSocketFactory;
    }

    /**
     * Each call builds a new client, with its own connection pool, so callers reuse the result. It
     * has no host fallback, common parameters, signing or encryption.
     */
    public final OkHttpClient buildShortTimeoutClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        EventLogger eventLogger = EventLogger.INSTANCE;
        httpLoggingInterceptor.setLevel(eventLogger.isDebugEnabled() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SSLSocketFactory createSocketFactory = createSocketFactory();
        Intrinsics.checkNotNull(createSocketFactory);
        builder.sslSocketFactory(createSocketFactory, new PlatformTrustManager(this));
        builder.hostnameVerifier(new PlatformHostnameVerifier(this));
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Intrinsics.checkNotNull(timeUnit);
        // No call timeout is set, so only these 10-second per-phase limits apply.
        builder.connectTimeout(10L, timeUnit);
        builder.readTimeout(10L, timeUnit);
        builder.writeTimeout(10L, timeUnit);
        // Request parameters come from the context that Core.app returns, not from the holder's own
        // context.
        builder.addInterceptor(new RequestParamsInterceptor(Core.INSTANCE.getApp()));
        builder.addInterceptor(httpLoggingInterceptor);
        builder.retryOnConnectionFailure(true);
        return builder.build();
    }

    public final OkHttpClient getClient() {
        return this.client;
    }

    public OkHttpClientHolder(Context context, long timeout, TimeUnit timeUnit, DefaultConstructorMarker marker) {
        this(context, timeout, timeUnit);
    }
}
