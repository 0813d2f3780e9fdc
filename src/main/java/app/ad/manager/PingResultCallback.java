package app.ad.manager;

import com.zentetro.proxy.bean.ServerBean;

final class PingResultCallback
        extends i.f0.d.n_2
        implements i.f0.c.l_2 {
    final PingCoroutine owner;

    PingResultCallback(PingCoroutine owner) {
        super(1);
        this.owner = owner;
    }

    public final void onPingResult(ServerBean it) {
        i.f0.d.m_2.e(it, "it");
        // The debug check skips building the output string when logging is off.
        if (EventLogger.INSTANCE.isDebugEnabled()) {
            PingTester.logPingOutput(PingTester.INSTANCE, "result: " + it.getAddress() + " " + it.getTimes() + "\n");
        }
        // onStart may be null, e.g. mask bit 8 in pingServersWithDefaults, and the result is then
        // dropped.
        i.f0.c.l_2 callback = owner.task.owner.onStart;
        if (callback != null) {
            callback.f(it);
        }
    }

    @Override
    public Object f(Object object) {
        onPingResult((ServerBean) object);
        return i.y.a;
    }
}
