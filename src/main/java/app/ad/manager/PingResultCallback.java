/*
 * Per-server result handler that logs the address and times when debugging is on. It then hands
 * the server to the onStart callback of the RunIcmpContinuation behind its PingAction.
 */
package app.ad.manager;

import com.zentetro.proxy.bean.ServerBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PingResultCallback
        extends Lambda<Unit>
        implements Function1<ServerBean, Unit> {
    final PingAction owner;

    PingResultCallback(PingAction owner) {
        super(1);
        this.owner = owner;
    }

    public final void onPingResult(ServerBean it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (EventLogger.INSTANCE.isDebugEnabled()) {
            PingTester.logPingOutput(PingTester.INSTANCE, "result: " + it.getAddress() + " " + it.getTimes() + "\n");
        }
        // onStart is optional, reached two levels up through PingAction, and a null callback just
        // skips the report.
        Function1 callback = owner.owner.getOnStart();
        if (callback != null) {
            callback.invoke(it);
        }
    }

    @Override
    public Unit invoke(ServerBean server) {
        onPingResult(server);
        return Unit.INSTANCE;
    }
}
