/*
 * Function applied per server, with the owning RunIcmpContinuation and the coroutine scope fixed
 * when the function is built.
 */
package app.ad.manager;

import com.zentetro.proxy.bean.ServerBean;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

// Launches the ping of one server on the IO dispatcher within the given scope.
public final class PingAction extends Lambda<Job> implements Function1<ServerBean, Job> {
    final RunIcmpContinuation owner;
    final CoroutineScope scope;

    PingAction(RunIcmpContinuation owner, CoroutineScope scope) {
        super(1);
        this.owner = owner;
        this.scope = scope;
    }

    @Override
    public final Job invoke(ServerBean serverBean) {
        Intrinsics.checkNotNullParameter(serverBean, "serverBean");
        return BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> PingCoroutineKt.pingCoroutine(this, serverBean, continuation));
    }
}
