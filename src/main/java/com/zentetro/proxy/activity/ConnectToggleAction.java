package com.zentetro.proxy.activity;

import com.github.shadowsocks.Core;

import app.ad.manager.ConnectionState;
import app.ad.manager.ServerManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConnectToggleAction extends Lambda<Unit> implements Function0<Unit> {
    final MainActivity owner;

    /**
     * Which branch runs depends only on isConnected() at call time: an inactive service
     * requests Connected, an active one calls Core.stopService().
     */
    public final void toggleConnection() {
        if (!ServerManager.Companion.getInstance(owner).isConnected()) {
            ServerManager.Companion.getInstance(owner).setState(ConnectionState.Connected);
        } else {
            Core.INSTANCE.stopService();
        }

    }

    @Override
    public Unit invoke() {
        this.toggleConnection();
        return Unit.INSTANCE;
    }

    ConnectToggleAction(MainActivity owner) {
        super(0);
        this.owner = owner;
    }
}
