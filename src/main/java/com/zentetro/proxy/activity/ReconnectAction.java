package com.zentetro.proxy.activity;

import i.f0.d.n_2;
import i.y;

/**
 * No-argument action that re-dispatches the owner's server to its activity each time b() is
 * invoked.
 */
final class ReconnectAction extends n_2 implements i.f0.c.a {
    final MainActivitySaveServerCallback owner;

    public final void reconnect() {
        MainActivity.dispatchSaveServer(owner.activity, owner.server);
    }

    @Override
    public Object b() {
        this.reconnect();
        return y.a;
    }

    ReconnectAction(MainActivitySaveServerCallback owner) {
        super(0);
        this.owner = owner;
    }
}
