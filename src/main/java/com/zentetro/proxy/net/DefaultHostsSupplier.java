/*
 * Supplies the fixed, ordered list of three fallback API hosts. Its single INSTANCE feeds a Kotlin
 * lazy delegate, so the list is built on first use. Order matters because host rotation moves to
 * the next entry.
 */
package com.zentetro.proxy.net;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultHostsSupplier extends Lambda<List<? extends String>> implements Function0<List<? extends String>> {
    public static final DefaultHostsSupplier INSTANCE = new DefaultHostsSupplier();

    @Override
    public final List<String> invoke() {
        return CollectionsKt.listOf(new String[]{"api1.example", "api2.example", "api3.example"});
    }

    DefaultHostsSupplier() {
        super(0);
    }
}
