package com.zentetro.proxy.activity;

import i.f0.d.n_2;
import i.y;

final class ProxyAppsClearAction extends n_2 implements i.f0.c.a {
    public static final ProxyAppsClearAction INSTANCE = new ProxyAppsClearAction();

    public final void clearProxyApps() {
        ProxyAppsActivity.Companion companion = ProxyAppsActivity.Companion;
        // Receiver and cache are cleared together under the companion lock, so code synchronizing
        // on it never sees only one of them cleared.
        synchronized (companion) {
            ProxyAppsActivity.setReceiver(null);
            ProxyAppsActivity.setCachedPackages(null);
            y unit = y.a;
        }

        // The reload runs outside the lock. With no current activity, nothing is reloaded.
        ProxyAppsActivity activity = companion.getActivity();
        if (activity != null) {
            ProxyAppsActivity.triggerLoadApps(activity);
        }

    }


    @Override
    public Object b() {
        this.clearProxyApps();
        return y.a;
    }

    ProxyAppsClearAction() {
        super(0);
    }
}
