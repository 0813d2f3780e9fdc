/*
 * Runnable posted by scheduleEvent1Retry; it resends event 1 with isFirst false, so the URL index
 * keeps advancing instead of resetting.
 */
package com.zentetro.proxy.net;

final class Event1RetryTask implements Runnable {

    @Override
    public final void run() {
        this.reporter.sendEvent1(Boolean.FALSE);
    }

    final EventReporter reporter;

    Event1RetryTask(EventReporter reporter) {
        this.reporter = reporter;
    }
}
