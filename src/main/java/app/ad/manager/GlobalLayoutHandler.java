/*
 * Layout listener that, while the owner's flag is on, takes the content view's current height as
 * the default height and turns the flag off. It then always hands the layout pass to
 * KeyboardResizer.onGlobalLayout.
 */
package app.ad.manager;

import android.view.ViewTreeObserver;

final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardResizer owner;

    GlobalLayoutHandler(KeyboardResizer owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        if (KeyboardResizer.isLayoutEnabled(owner)) {
            KeyboardResizer.setDefaultHeight(owner, KeyboardResizer.getContentView(owner).getHeight());
            KeyboardResizer.setLayoutEnabled(owner, false);
        }
        KeyboardResizer.onGlobalLayout(owner);
    }
}
