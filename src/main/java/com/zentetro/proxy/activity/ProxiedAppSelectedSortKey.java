/*
 * Sort-key function that returns the negation of the owner's isAppSelected for an app; since false
 * orders before true, an ascending sort puts selected apps ahead of unselected ones.
 */
package com.zentetro.proxy.activity;

import com.zentetro.proxy.bean.ProxiedApp;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ProxiedAppSelectedSortKey extends Lambda<Comparable<?>> implements Function1<ProxiedApp, Comparable<?>> {
    final ProxyAppsActivity owner;

    @Override
    public final Comparable<?> invoke(ProxiedApp it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return !this.owner.isAppSelected(it);
    }

    ProxiedAppSelectedSortKey(ProxyAppsActivity owner) {
        super(1);
        this.owner = owner;
    }

}
