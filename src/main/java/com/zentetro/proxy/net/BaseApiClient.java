package com.zentetro.proxy.net;

import android.content.Context;

import f.c.a.e.SharedPrefs;

import j.e1;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import m.x1;
import m.y1;

public abstract class BaseApiClient {
    private e1 client;
    private Context context;

    /**
     * Gson with an exclusion strategy that skips nothing, so every field is serialized.
     */
    private final m.u createConverterFactory() {
        f.d.d.s builder = new f.d.d.s();
        builder.d(new NoopExclusionStrategy());
        f.d.d.r gson = builder.b();
        GsonFactoryCompanion factory = GsonConverterFactory.companion;
        return factory.create(gson);
    }

    private final y1 buildRetrofit(e1 client) {
        x1 builder = new x1();
        builder.c(this.getBaseUrl());
        builder.b(this.createConverterFactory());
        builder.a(m.g2.a.l_2.d());
        builder.g(client);
        y1 retrofit = builder.e();
        return retrofit;
    }

    protected abstract long getTimeout();
    protected abstract TimeUnit getTimeUnit();

    /**
     * Resolved on each build, so a new API_HOST applies to Retrofit built afterwards.
     */
    private final String getBaseUrl() {
        // Host comes from the stored settings, with a default
        String host = (String) SharedPrefs.INSTANCE.get(context
                , "API_HOST", "api-host.example");
        // The trailing slash lets the relative service paths such as "api/f3/lista/" resolve under
        // the host.
        String url = String.format("https://%s/", Arrays.copyOf(new Object[]{host}, 1));
        return url;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Stores the context first, because getBaseUrl reads it during buildRetrofit.
     */
    protected final y1 initRetrofit(Context context) {
        this.context = context;
        ClientProvider provider = OkHttpClientHolder.companion;
        OkHttpClientHolder holder = provider.getClient(context, this.getTimeout(), this.getTimeUnit());
        // Throws NullPointerException if the provider returns no holder.
        client = holder.getClient();
        return this.buildRetrofit(this.client);
    }
}
