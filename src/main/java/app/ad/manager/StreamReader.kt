/*
 * Reads a process stream line by line on a coroutine, takes the average ping time from a summary
 * line into the server bean and reports it to an optional callback, logging the whole output when
 * debug logging is on.
 */
package app.ad.manager

import android.text.TextUtils

import com.zentetro.proxy.bean.ServerBean

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StreamReader(private val input: InputStream?, private val type: String, private val serverBean: ServerBean) {

    fun start(callback: ((ServerBean) -> Unit)? = null) {
        // GlobalScope ties the read to no caller's lifecycle, so start returns at once and reading
        // runs until the stream ends.
        GlobalScope.launch {
            readLines(callback)
        }
    }

    private fun readLines(callback: ((ServerBean) -> Unit)?) {
        val bufferStr =
            if (EventLogger.isDebugEnabled()) {
                StringBuffer().apply {
                    append("StreamReader ").append(type).append("::")
                    append("\n")
                }
            } else {
                null
            }
        var reader: BufferedReader? = null

        try {
            reader = BufferedReader(InputStreamReader(input))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                if (line!!.contains("avg")) {
                    // For "rtt min/avg/max/mdev = 10.123/20.456/...", the search from index 20
                    // finds the slash at 29 and the next dot at 32, so content is "20", the
                    // average's whole milliseconds.
                    val start = line!!.indexOf("/", 20)
                    val end = line!!.indexOf(".", start)
                    val content = line!!.substring(start + 1, end)
                    if (TextUtils.isDigitsOnly(content)) {
                        serverBean.times = content.toLong()
                        callback?.invoke(serverBean)
                    }
                }
                bufferStr?.append(line)?.append("\n")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (EventLogger.isDebugEnabled() && bufferStr != null)
                EventLogger.log("testIog", bufferStr.toString())
            try {
                input?.close()
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
