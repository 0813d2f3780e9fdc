/*
 * Pings a list of servers from a background coroutine and reports through callbacks. pingServers
 * records the start time and launches a RunIcmpContinuation on GlobalScope, passing it the count,
 * timeout and both callbacks. The static accessors give other classes the start time, logging and
 * process creation.
 */
package app.ad.manager;

import com.zentetro.proxy.bean.ServerBean;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class PingTester {
    public static final PingTester INSTANCE = new PingTester();
    /**
     * Wall-clock time of the latest pingServers call, shared by all callers, so a newer batch
     * overwrites it.
     */
    private static long startTime;

    private PingTester() {}

    public static final long getStartTime(PingTester self) {
        return startTime;
    }

    public static final void logPingOutput(PingTester self, String output) {
        self.logPing(output);
    }

    public static final Process startPing(PingTester self, String host, int count, int timeout) {
        return self.createPingProcess(host, count, timeout);
    }

    private final void logPing(String message) {
        EventLogger logger = EventLogger.INSTANCE;
        if (logger.isDebugEnabled()) {
            logger.log("testPing", message);
        }
    }

    private final void launchPings(
            List<ServerBean> waitList,
            int count,
            int timeoutMs,
            Function1<? super ServerBean, Unit> onStart,
            Function1<? super List<ServerBean>, Unit> onComplete
    ) {
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new RunIcmpContinuation(count, timeoutMs, onStart, waitList, onComplete).runIcmp(scope, continuation));
    }

    public static void pingServersWithDefaults(
            PingTester self,
            List waitList,
            int count,
            int timeoutMs,
            Function1 onStart,
            Function1 onComplete,
            int mask,
            Object handle
    ) {
        // Bits 2, 4 and 8 of mask swap in the defaults count 1, timeoutMs 1 and no onStart;
        // waitList and onComplete have no default.
        if ((mask & 2) != 0) count = 1;
        if ((mask & 4) != 0) timeoutMs = 1;
        if ((mask & 8) != 0) onStart = null;
        self.pingServers(waitList, count, timeoutMs, onStart, onComplete);
    }

    private final Process createPingProcess(String host, int count, int timeout) {
        Runtime runtime = Runtime.getRuntime();
        // For count 3, timeout 5 and host h, this builds "ping -c 3 -w 5 h", run as one command
        // string that exec splits on whitespace.
        String cmd = "ping -c " + count + " -w " + timeout + " " + host;
        try {
            return runtime.exec(cmd);
        } catch (IOException ignored) {
            // A failure to start the process yields null, so callers get null instead of an
            // exception.
            return null;
        }
    }

    public static void pingServers(List<ServerBean> waitList, Function1<? super List<ServerBean>, Unit> onComplete) {
        // The defaults of pingServersWithDefaults: count 1, timeoutMs 1, no onStart.
        pingServers(waitList, 1, 1, null, onComplete);
    }

    public static void pingServers(
            List<ServerBean> waitList,
            int count,
            int timeoutMs,
            Function1<? super ServerBean, Unit> onStart,
            Function1<? super List<ServerBean>, Unit> onComplete
    ) {
        Intrinsics.checkNotNullParameter(waitList, "waitList");
        Intrinsics.checkNotNullParameter(onComplete, "onComplete");
        // The start time is set before the launch, so it is in place before any ping runs.
        startTime = System.currentTimeMillis();
        INSTANCE.launchPings(waitList, count, timeoutMs, onStart, onComplete);
    }
}
