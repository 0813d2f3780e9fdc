/*
 * OkHttp callback for an event-2 post. It logs the outcome under the reporter's tag. On a non-200
 * status or an I/O failure, it asks the reporter to schedule the same event again after 10
 * seconds.
 */
package com.zentetro.proxy.net;

import app.ad.manager.EventLogger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class ReportCallback implements Callback {

    @Override
    public void onResponse(Call call, Response response) {
        EventLogger logger = EventLogger.INSTANCE;
        String tag = EventReporter.getTag(this.eventReporter);
        StringBuilder message = new StringBuilder();
        message.append("onResponse: ");
        message.append(this.request.url());
        message.append(">>response:")
                .append(response.toString())
        ;
        logger.log(tag, message.toString());
        // Any other status, such as 204 or 500, counts as failed and is retried.
        if (response.code() != 200) {
            EventReporter.retryEvent2(this.eventReporter, this.code, this.dst, this.rec);
        }
        // Closing releases the response body and its connection; it runs after any retry has been
        // scheduled.
        response.close();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        EventLogger.INSTANCE.log(EventReporter.getTag(this.eventReporter), "onFailure: " + e.getMessage());
        EventReporter.retryEvent2(this.eventReporter, this.code, this.dst, this.rec);
    }

    final EventReporter eventReporter;
    final int code;
    final String dst;
    final String rec;
    final Request request;

    ReportCallback(EventReporter eventReporter, int code, String dst, String rec, Request request) {
        this.eventReporter = eventReporter;
        this.code = code;
        this.dst = dst;
        this.rec = rec;
        this.request = request;
    }
}
