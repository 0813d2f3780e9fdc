package com.zentetro.proxy.net;

import j.q1;
import j.v1;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import m.y1;

public final class GsonConverterFactory extends m.u {
    @Override
    public m.v<?, q1> c(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, y1 retrofit) {
        // Requests go through a type adapter for the declared type; responses go through the gson
        // instance and type.
        f.d.d.o0.a typeToken = f.d.d.o0.a.b(type);
        f.d.d.l0 adapter = this.gson.l(typeToken);
        f.d.d.r gson = this.gson;
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public m.v<v1, ?> d(Type type, Annotation[] annotations, y1 retrofit) {
        return new GsonResponseConverter<>(this.gson, type);
    }

    public static final GsonFactoryCompanion companion = new GsonFactoryCompanion(null);
    private final f.d.d.r gson;

    private GsonConverterFactory(f.d.d.r gson) {
        // Fails at construction rather than at the first conversion.
        Objects.requireNonNull(gson, "gson == null");
        this.gson = gson;
    }

    public GsonConverterFactory(f.d.d.r gson, i.f0.d.h_2 marker) {
        this(gson);
    }
}
