package com.zentetro.proxy.activity;

import com.zentetro.proxy.bean.ProxiedApp;

import i.f0.d.m_2;
import i.f0.d.n_2;

final class ProxiedAppNameSortKey extends n_2<Comparable<?>> implements i.f0.c.l_2<ProxiedApp, Comparable<?>> {
    public static final ProxiedAppNameSortKey INSTANCE = new ProxiedAppNameSortKey();

    @Override
    public final Comparable<?> f(ProxiedApp it) {
        m_2.e(it, "it");
        // Keys compare as Strings, so the order is case-sensitive by UTF-16 code unit.
        return it.getName().toString();
    }

    ProxiedAppNameSortKey() {
        super(1);
    }
}
