/*
 * Clears the shared receiver and cached package list of ProxyAppsActivity, then asks the current
 * activity instance, if there is one, to load its apps again.
 */
package com.zentetro.proxy.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProxyAppsClearAction extends Lambda<Unit> implements Function0<Unit> {
    public static final ProxyAppsClearAction INSTANCE = new ProxyAppsClearAction();

    public final void clearProxyApps() {
        ProxyAppsActivity.Companion companion = ProxyAppsActivity.Companion;
        // Both fields are cleared together under the companion's lock, and loadApps runs only
        // after the lock is released.
        synchronized (companion) {
            ProxyAppsActivity.setReceiver(null);
            ProxyAppsActivity.setCachedPackages(null);
        }

        ProxyAppsActivity activity = companion.getActivity();
        if (activity != null) {
            activity.loadApps();
        }

    }


    @Override
    public Unit invoke() {
        this.clearProxyApps();
        return Unit.INSTANCE;
    }

    ProxyAppsClearAction() {
        super(0);
    }
}
