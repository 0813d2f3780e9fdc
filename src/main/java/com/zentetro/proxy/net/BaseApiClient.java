/*
 * Provides shared Retrofit setup for API clients. initRetrofit stores the context and gets an
 * OkHttp client from OkHttpClientHolder using the subclass's timeout and unit. It then builds
 * Retrofit with a host from stored settings, a Gson converter and an RxJava2 call adapter.
 */
package com.zentetro.proxy.net;

import android.content.Context;

import app.ad.manager.SharedPrefs;

import okhttp3.OkHttpClient;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class BaseApiClient {
    private OkHttpClient client;
    private Context context;

    private final Converter.Factory createConverterFactory() {
        GsonBuilder builder = new GsonBuilder();
        // The strategy skips no field or class, so Gson keeps its default field handling.
        builder.setExclusionStrategies(new NoopExclusionStrategy());
        Gson gson = builder.create();
        GsonFactoryCompanion factory = GsonConverterFactory.companion;
        return factory.create(gson);
    }

    private final Retrofit buildRetrofit(OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(this.getBaseUrl());
        builder.addConverterFactory(this.createConverterFactory());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(client);
        return builder.build();
    }

    protected abstract long getTimeout();
    protected abstract TimeUnit getTimeUnit();

    private final String getBaseUrl() {
        // Host comes from the stored settings, with a default
        String host = (String) SharedPrefs.INSTANCE.get(context
                , "API_HOST", "api-host.example");
        // Retrofit's baseUrl needs a trailing slash for the relative endpoint paths to resolve
        // under it, so the host is placed between the https scheme and a final slash.
        return String.format("https://%s/", Arrays.copyOf(new Object[]{host}, 1));
    }

    public final Context getContext() {
        return this.context;
    }

    protected final Retrofit initRetrofit(Context context) {
        // Must be set before buildRetrofit, because getBaseUrl reads this context for the host
        // setting.
        this.context = context;
        ClientProvider provider = OkHttpClientHolder.companion;
        OkHttpClientHolder holder = provider.getClient(context, this.getTimeout(), this.getTimeUnit());
        client = holder.getClient();
        return this.buildRetrofit(this.client);
    }
}
