package app.ad.manager;

import j.l1;
import j.s1;

import java.io.IOException;

public final class ConnectivityCallback implements j.j_2 {
    final l1 request;
    final ServerManager owner;

    ConnectivityCallback(ServerManager owner, l1 request) {
        this.owner = owner;
        this.request = request;
    }

    /**
     * Any response, including error status codes, reports 1; only an IOException in b reports 0.
     */
    @Override
    public void a(j.i_2 call, s1 response) {
        i.f0.d.m_2.e(call, "call");
        i.f0.d.m_2.e(response, "response");
        EventLogger.INSTANCE.logDebug(ServerManager.getLogTag(owner), "onResponse: " + request.j() + ">>response:" + response.toString());
        com.github.shadowsocks.u.b.i_3.K(1);
    }

    @Override
    public void b(j.i_2 call, IOException e) {
        i.f0.d.m_2.e(call, "call");
        i.f0.d.m_2.e(e, "e");
        EventLogger.INSTANCE.logDebug(ServerManager.getLogTag(owner), "onFailure: " + e.getMessage());
        com.github.shadowsocks.u.b.i_3.K(0);
    }
}
