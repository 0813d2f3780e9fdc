/*
 * Single shared click listener whose onClick ignores the view and does nothing.
 */
package app.ad.manager;

import android.view.View;

final class NoOpClickListener
        implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
