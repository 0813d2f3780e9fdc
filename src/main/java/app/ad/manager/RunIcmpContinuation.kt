/*
 * Pings a list of servers in batches of 25 through PingAction, which gets this instance and the
 * given scope, then passes the whole list to onComplete. Each batch gets about timeoutSeconds
 * before the unfinished pings are cancelled.
 */
package app.ad.manager

import com.zentetro.proxy.bean.ServerBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.math.ceil
import kotlin.math.min

internal class RunIcmpContinuation(
    val timeoutSeconds: Int,
    val retryCount: Int,
    val onStart: ((ServerBean) -> Unit)?,
    val servers: List<ServerBean>,
    val onComplete: (List<ServerBean>) -> Unit
) {

    suspend fun runIcmp(coroutineScope: CoroutineScope) {
        val size = servers.size
        // Servers are pinged in batches of 25
        val batchCount = ceil(size.toDouble() / 25).toInt()
        val jobs = mutableListOf<Job>()
        val action = PingAction(this@RunIcmpContinuation, coroutineScope)
        for (i in 0 until batchCount) {
            val currentBatch = servers.subList(i * 25, min(size, (i + 1) * 25))
            for (bean in currentBatch) {
                jobs.add(action(bean))
            }
            delay(500)
            val allDone = currentBatch.all { bean: ServerBean -> bean.isFinish }
            if (!allDone) {
                // Together with the 500 ms wait this lets a batch run for timeoutSeconds, so 3 s
                // adds 2500 ms here; the cancel loop covers every job started so far, earlier
                // batches included.
                delay(timeoutSeconds * 1000L - 500)
                for (job in jobs) {
                    job.cancel()
                }
            }
        }

        if (EventLogger.isDebugEnabled()) {
            val finishCount = servers.count { it.isFinish }
            PingTester.logPingOutput(PingTester.INSTANCE, "succeed result: Ping Total Size: " + servers.size + " successList Size:" + finishCount + "Total Time: " + (System.currentTimeMillis() - PingTester.getStartTime(PingTester.INSTANCE)) + "\n" + " \n")
        }
        // The list also holds servers whose ping never finished.
        onComplete.invoke(servers)
    }
}
