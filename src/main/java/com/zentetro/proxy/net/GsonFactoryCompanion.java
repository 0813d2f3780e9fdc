package com.zentetro.proxy.net;

public final class GsonFactoryCompanion {
    public final GsonConverterFactory create(f.d.d.r gson) {
        return new GsonConverterFactory(gson, null);
    }

    private GsonFactoryCompanion() {
    }

    public GsonFactoryCompanion(i.f0.d.h_2 marker) {
        this();
    }
}
