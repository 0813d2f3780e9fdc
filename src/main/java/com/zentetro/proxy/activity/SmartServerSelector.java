package com.zentetro.proxy.activity;

import com.zentetro.proxy.bean.ServerBean;

import app.ad.manager.EventLogger;

import i.f0.d.m_2;
import i.f0.d.n_2;
import i.y;
import i.z.r;

import java.util.List;

final class SmartServerSelector extends n_2 implements i.f0.c.l_2 {
    final MainActivityServerListCallback owner;
    final List serverList;
    final List fallbackList;

    public final void selectSmartServer(List<ServerBean> source) {
        m_2.e(source, "list");
        List sortedList = r.I(source);
        if (sortedList.size() > 1) {
            r.q(sortedList, new ServerTimesComparator<>());
        }

        // Appends every finished, non-null server to serverList, which the caller shares. The list
        // is not cleared first.
        for (int idx = 0; idx < source.size(); ++idx) {
            ServerBean server = (ServerBean) source.get(idx);
            if (server != null && server.isFinish()) {
                this.serverList.add(source.get(idx));
            }
        }
        ServerBean targetServer;
        if (this.serverList != null && !this.serverList.isEmpty()) {
            // random pick among the first (at most three) finished servers
            targetServer = (ServerBean) this.serverList.get(i.h0.n_2.j(i.h0.n_2.l(0, i.h0.n_2.f(3, this.serverList.size())), i.g0.e_2.b));
        } else {
            // With no finished server, the first fallback entry is used. fallbackList must not be
            // empty, or get(0) throws.
            targetServer = (ServerBean) this.fallbackList.get(0);
        }

        EventLogger.INSTANCE.logDebug("okhttp>serverList", r.z(this.serverList, (CharSequence) null, (CharSequence) null, (CharSequence) null, 0, (CharSequence) null, (i.f0.c.l_2) null, 63, (Object) null));
        EventLogger.INSTANCE.logDebug("okhttp>smart", "ip:" + targetServer.getAddress());
        MainActivity.dispatchServerReady(this.owner.activity, targetServer);
        com.github.shadowsocks.u.b.i_3.H("smart");
    }

    /**
     * Function entry point; the argument must be a List of ServerBean.
     */
    @Override
    public Object f(Object list) {
        this.selectSmartServer((List) list);
        return y.a;
    }

    SmartServerSelector(MainActivityServerListCallback owner, List serverList, List fallbackList) {
        super(1);
        this.owner = owner;
        this.serverList = serverList;
        this.fallbackList = fallbackList;
    }
}
