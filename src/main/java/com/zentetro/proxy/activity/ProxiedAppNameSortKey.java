/*
 * Singleton sort-key function that returns a proxied app's name as a String, so apps sort by name
 * text; the Intrinsics check throws when the app passed in is null.
 */
package com.zentetro.proxy.activity;

import com.zentetro.proxy.bean.ProxiedApp;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ProxiedAppNameSortKey extends Lambda<Comparable<?>> implements Function1<ProxiedApp, Comparable<?>> {
    public static final ProxiedAppNameSortKey INSTANCE = new ProxiedAppNameSortKey();

    @Override
    public final Comparable<?> invoke(ProxiedApp it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getName().toString();
    }

    ProxiedAppNameSortKey() {
        super(1);
    }
}
