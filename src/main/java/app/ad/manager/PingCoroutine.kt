/*
 * Pings a server's address, drains the ping process's two streams on background readers, and polls
 * for the process to exit to record whether the server is reachable.
 */
package app.ad.manager

import com.zentetro.proxy.bean.ServerBean

import kotlinx.coroutines.delay

suspend fun pingCoroutine(action: PingAction, serverBean: ServerBean) {
    val address = serverBean.address

    if (address == "0") return
    if (!address!!.contains(".")) return

    // A null process from startPing ends the check without touching the server.
    val process = PingTester.startPing(PingTester.INSTANCE, address, action.owner.timeoutSeconds, action.owner.retryCount) ?: return

    StreamReader(process.errorStream, "error:$address", serverBean).start()
    StreamReader(process.inputStream, "output:$address", serverBean).start(PingResultCallback(action))

    val totalTimeout = action.owner.timeoutSeconds * 1000
    val waitInterval = 50L
    var elapsed = 0

    // exitValue throws until the process ends; 3 timeout seconds gives 3000 ms, or at most 60
    // polls, and a run that times out leaves accessibility unset.
    while (elapsed < totalTimeout) {
        try {
            val exitValue = process.exitValue()
            serverBean.setAccessible(exitValue == 0)
            break
        } catch (e: IllegalThreadStateException) {
            // 进程尚未结束：每次等待 50ms 并累加
            delay(waitInterval)
            elapsed += waitInterval.toInt()
        }
    }
}
