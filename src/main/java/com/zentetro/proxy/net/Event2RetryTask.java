/*
 * Runnable posted 10 seconds after a failed event-2 post; it resends the same code, dst and rec
 * with isFirst false, so the retry takes the next host in turn.
 */
package com.zentetro.proxy.net;

final class Event2RetryTask implements Runnable {

    @Override
    public final void run() {
        this.reporter.sendEvent2(this.code, this.dst, this.rec, Boolean.FALSE);
    }

    final EventReporter reporter;
    final int code;
    final String dst;
    final String rec;

    Event2RetryTask(EventReporter reporter, int code, String dst, String rec) {
        this.reporter = reporter;
        this.code = code;
        this.dst = dst;
        this.rec = rec;
    }
}
