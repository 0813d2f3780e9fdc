/*
 * OkHttp callback for the asynchronous open report sent by ReportEventTask. It logs each outcome
 * under the reporter's tag. A network failure, or any status other than 200, goes to
 * EventReporter.handleReportFailure. A 200 logs the fr_platform_open_report_success analytics
 * event.
 */
package com.zentetro.proxy.net;

import app.ad.manager.Analytics;
import app.ad.manager.EventLogger;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public final class PlatformReportCallback implements Callback {
    final ReportEventTask owner;
    final Request request;

    PlatformReportCallback(ReportEventTask owner, Request request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(e, "e");
        EventLogger eventLogger = EventLogger.INSTANCE;
        eventLogger.log(EventReporter.getTag(this.owner.manager), "onFailure: " + e.getMessage());
        EventReporter.handleReportFailure(this.owner.manager);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        EventLogger eventLogger = EventLogger.INSTANCE;
        eventLogger.log(EventReporter.getTag(this.owner.manager), "onResponse: " + this.request.url() + ">>response:" + response.toString());
        // Any non-200 status, including other 2xx codes, counts as a failed report.
        if (response.code() != 200) {
            EventReporter.handleReportFailure(this.owner.manager);
        } else {
            Analytics.logEvent$default(Analytics.INSTANCE, "fr_platform_open_report_success", null, 2, null);
        }
        // Closes the response on both the failure-status and success paths to release its
        // connection; the body is never read.
        response.close();
    }
}
