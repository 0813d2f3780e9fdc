/*
 * Reached as GsonConverterFactory.companion; create wraps the given Gson in a new
 * GsonConverterFactory, and the marker arguments are ignored.
 */
package com.zentetro.proxy.net;

import com.google.gson.Gson;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GsonFactoryCompanion {
    public final GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson, null);
    }

    private GsonFactoryCompanion() {
    }

    public GsonFactoryCompanion(DefaultConstructorMarker marker) {
        this();
    }
}
