package com.zentetro.proxy.activity;

import com.zentetro.proxy.bean.ProxiedApp;

import i.f0.d.m_2;
import i.f0.d.n_2;

final class ProxiedAppSelectedSortKey extends n_2<Comparable<?>> implements i.f0.c.l_2<ProxiedApp, Comparable<?>> {
    final LoadAppsCoroutine owner;

    @Override
    public final Comparable<?> f(ProxiedApp it) {
        m_2.e(it, "it");
        // Negated so that selected apps yield false and sort before unselected ones, since false
        // orders before true.
        return !this.owner.loader.activity.isAppSelected(it);
    }

    ProxiedAppSelectedSortKey(LoadAppsCoroutine owner) {
        super(1);
        this.owner = owner;
    }

}
