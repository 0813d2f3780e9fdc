package com.zentetro.proxy.net;

import f.c.a.e.EventLogger;

import j.l1;
import j.s1;

import java.io.IOException;

/**
 * Logs the outcome of one e2 report and schedules a retry of the same event on failure.
 */
public final class ReportCallback implements j.j_2 {

    @Override
    public void a(j.i_2 call, s1 response) {
        EventLogger logger = EventLogger.INSTANCE;
        String tag = EventReporter.getTag(this.eventReporter);
        StringBuilder message = new StringBuilder();
        message.append("onResponse: ");
        message.append(this.request.j());
        message.append(">>response:")
                .append(response.toString())
        ;
        logger.log(tag, message.toString());
        // Any status other than 200, including other 2xx codes, counts as failed and is retried
        // after 10 seconds.
        if (response.d() != 200) {
            EventReporter.retryEvent2(this.eventReporter, this.code, this.dst, this.rec);
        }

    }

    @Override
    public void b(j.i_2 call, IOException e) {
        EventLogger.INSTANCE.log(EventReporter.getTag(this.eventReporter), "onFailure: " + e.getMessage());
        // Network failures retry too; retries never stop, each alternating the base URL.
        EventReporter.retryEvent2(this.eventReporter, this.code, this.dst, this.rec);
    }

    final EventReporter eventReporter;
    final int code;
    final String dst;
    final String rec;
    final l1 request;

    ReportCallback(EventReporter eventReporter, int code, String dst, String rec, l1 request) {
        this.eventReporter = eventReporter;
        this.code = code;
        this.dst = dst;
        this.rec = rec;
        this.request = request;
    }
}
