package app.ad.manager;

import com.zentetro.proxy.bean.ServerBean;

import kotlinx.coroutines.p1;
import kotlinx.coroutines.u2;

// Launches the ping of one server on the IO dispatcher within the given scope.
final class PingAction extends i.f0.d.n_2<u2> implements i.f0.c.l_2<ServerBean, u2> {
    final RunIcmpContinuation owner;
    final kotlinx.coroutines.y0 scope;

    PingAction(RunIcmpContinuation owner, kotlinx.coroutines.y0 scope) {
        super(1);
        this.owner = owner;
        this.scope = scope;
    }

    /**
     * Each call launches a separate coroutine for one server and returns that server's own handle.
     */
    @Override
    public final u2 f(ServerBean serverBean) {
        i.f0.d.m_2.e(serverBean, "serverBean");
        return kotlinx.coroutines.i_2.d(scope, p1.b(), null, new PingCoroutine(this, serverBean, null), 2, null);
    }
}
