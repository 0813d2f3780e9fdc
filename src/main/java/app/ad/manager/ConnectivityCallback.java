/*
 * Reports the outcome of one OkHttp request as DataStore's heartbeat result and logs it under
 * ServerManager's tag.
 */
package app.ad.manager;

import com.github.shadowsocks.preference.DataStore;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class ConnectivityCallback implements Callback {
    /**
     * Kept only so the log line can show the requested URL.
     */
    final Request request;
    final ServerManager owner;

    ConnectivityCallback(ServerManager owner, Request request) {
        this.owner = owner;
        this.request = request;
    }

    /**
     * Any response, including error status codes, reports 1; only an IOException in onFailure reports 0.
     */
    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        EventLogger.INSTANCE.log(ServerManager.getLogTag(owner), "onResponse: " + request.url() + ">>response:" + response.toString());
        DataStore.INSTANCE.setHeartbeatResult(1);
        // Closing releases the response and its connection; the body itself is never read.
        response.close();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(e, "e");
        EventLogger.INSTANCE.log(ServerManager.getLogTag(owner), "onFailure: " + e.getMessage());
        // No response exists in this case, so there is nothing to close.
        DataStore.INSTANCE.setHeartbeatResult(0);
    }
}
