/*
 * Lazily creates the shared EventReporter with double-checked locking on the EventReporter class
 * and returns it. The first caller's activity goes straight to the constructor. Later callers get
 * that same instance whatever activity they pass.
 */
package com.zentetro.proxy.net;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EventReporterProvider {
    private EventReporterProvider() {
    }

    public final EventReporter getInstance(AppCompatActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        EventReporter reporter = EventReporter.getInstance();
        if (reporter == null) {
            synchronized (EventReporter.class) {
                reporter = EventReporter.getInstance();
                if (reporter == null) {
                    reporter = new EventReporter(context, null);
                    EventReporter.setInstance(reporter);
                }
            }
        }
        return reporter;
    }

    public EventReporterProvider(DefaultConstructorMarker marker) {
        this();
    }
}
