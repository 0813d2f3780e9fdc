package app.ad.manager;

import android.app.Activity;

public final class OverlayLauncher {
    private OverlayLauncher() {}

    public final void launchOverlay(Activity activity) {
        i.f0.d.m_2.e(activity, "activity");
        // The constructor does the work; the instance is not kept.
        new KeyboardResizer(activity, null);
    }

    public OverlayLauncher(i.f0.d.h_2 marker) {
        this();
    }
}
