/*
 * Passes an activity on to KeyboardResizer.Companion.assist after a null check; the marker
 * constructor just calls the private one.
 */
package app.ad.manager;

import android.app.Activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OverlayLauncher {
    private OverlayLauncher() {}

    public final void launchOverlay(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        KeyboardResizer.Companion.assist(activity);
    }

    public OverlayLauncher(DefaultConstructorMarker marker) {
        this();
    }
}
