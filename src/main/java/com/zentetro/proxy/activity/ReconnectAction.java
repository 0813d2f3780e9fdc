package com.zentetro.proxy.activity;

import com.zentetro.proxy.bean.ServerBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * No-argument action that passes the server to the owner's saveServerProfile each time it is
 * invoked.
 */
final class ReconnectAction extends Lambda<Unit> implements Function0<Unit> {
    final MainActivity owner;
    final ServerBean server;

    public final void reconnect() {
        owner.saveServerProfile(server);
    }

    @Override
    public Unit invoke() {
        this.reconnect();
        return Unit.INSTANCE;
    }

    ReconnectAction(MainActivity owner, ServerBean server) {
        super(0);
        this.owner = owner;
        this.server = server;
    }
}
