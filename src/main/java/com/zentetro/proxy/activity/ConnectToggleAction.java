package com.zentetro.proxy.activity;

import com.github.shadowsocks.o;

import app.ad.manager.util.ConnectionState;
import app.ad.manager.ServerManager;

import i.f0.d.n_2;
import i.y;

final class ConnectToggleAction extends n_2 implements i.f0.c.a {
    final MainActivityToggleCallback owner;

    /**
     * Which branch runs depends only on isServiceActive() at call time: an inactive service
     * requests Connected, an active one calls o.o_2.p().
     */
    public final void toggleConnection() {
        if (!owner.activity.isServiceActive()) {
            ServerManager.Companion.getInstance(owner.activity).changeState(ConnectionState.Connected);
        } else {
            o.o_2.p();
        }

    }

    @Override
    public Object b() {
        this.toggleConnection();
        return y.a;
    }

    ConnectToggleAction(MainActivityToggleCallback owner) {
        super(0);
        this.owner = owner;
    }
}
