package app.ad.manager;

import com.zentetro.proxy.bean.ServerBean;

import java.io.IOException;
import java.util.List;

import kotlinx.coroutines.l2;

/**
 * Runs the system ping command for a list of servers on a coroutine; startTime marks when the
 * latest run began.
 */
public final class PingTester {
    public static final PingTester INSTANCE = new PingTester();
    private static long startTime;

    private PingTester() {}

    public static final long getStartTime(PingTester self) {
        return startTime;
    }

    public static final void logPingOutput(PingTester self, String s) {
        self.logPing(s);
    }

    public static final Process startPing(PingTester self, String host, int count, int timeout) {
        return self.createPingProcess(host, count, timeout);
    }

    private final void logPing(String message) {
        EventLogger logger = EventLogger.INSTANCE;
        if (logger.isDebugEnabled()) {
            logger.logDebug("testPing", message);
        }
    }

    private final void launchPings(
            List<ServerBean> waitList,
            int count,
            int timeoutMs,
            i.f0.c.l_2<? super ServerBean, i.y> onStart,
            i.f0.c.l_2<? super List<ServerBean>, i.y> onComplete
    ) {
        kotlinx.coroutines.i_2.d(l2.f, null, null, new RunIcmpContinuation(count, timeoutMs, onStart, waitList, onComplete, null), 3, null);
    }

    public static void pingServersWithDefaults(
            PingTester self,
            List waitList,
            int count,
            int timeoutMs,
            i.f0.c.l_2 onStart,
            i.f0.c.l_2 onComplete,
            int mask,
            Object handle
    ) {
        // Set mask bits fall back to defaults: 2 sets count 1, 4 sets timeoutMs 1, 8 drops
        // onStart; handle is ignored.
        if ((mask & 2) != 0) count = 1;
        if ((mask & 4) != 0) timeoutMs = 1;
        if ((mask & 8) != 0) onStart = null;
        self.pingServers(waitList, count, timeoutMs, onStart, onComplete);
    }

    private final Process createPingProcess(String host, int count, int timeout) {
        Runtime runtime = Runtime.getRuntime();
        // E.g. count 3, timeout 5 gives "ping -c 3 -w 5 host"; -w gets the value unchanged, and
        // exec splits on spaces, so host must contain none.
        String cmd = "ping -c " + count + " -w " + timeout + " " + host;
        try {
            return runtime.exec(cmd);
        } catch (IOException ignored) {
            return null;
        }
    }

    public final void pingServers(
            List<ServerBean> waitList,
            int count,
            int timeoutMs,
            i.f0.c.l_2<? super ServerBean, i.y> onStart,
            i.f0.c.l_2<? super List<ServerBean>, i.y> onComplete
    ) {
        i.f0.d.m_2.e(waitList, "waitList");
        i.f0.d.m_2.e(onComplete, "action");
        // Set before launching, so getStartTime already reflects this run when the first result
        // arrives.
        startTime = System.currentTimeMillis();
        launchPings(waitList, count, timeoutMs, onStart, onComplete);
    }
}
