package com.zentetro.proxy.net;

import android.os.Process;

import app.dialog.TipsDialog;

/**
 * OK on the area-refused dialog: the service is not available in the user's area, so the app
 * closes its process.
 */
final class AreaRefuseOkAction implements TipsDialog.PositiveListener {

    @Override
    public void onClick() {
        // Ends this app's own process at once; no activity finishes and no lifecycle callback runs
        // first.
        Process.killProcess(Process.myPid());
    }
}
