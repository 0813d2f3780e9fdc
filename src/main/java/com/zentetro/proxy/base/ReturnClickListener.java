/*
 * Forwards a click on the view it is attached to to the owning activity's onBackClicked, which by
 * default finishes that activity.
 */
package com.zentetro.proxy.base;

import android.view.View;

final class ReturnClickListener implements View.OnClickListener {
    final TopBarActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackClicked();
    }

    ReturnClickListener(TopBarActivity topBarActivity) {
        this.activity = topBarActivity;
    }
}
