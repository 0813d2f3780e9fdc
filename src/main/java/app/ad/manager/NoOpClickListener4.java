/*
 * Stateless shared click listener whose onClick body is empty, so clicks change nothing.
 */
package app.ad.manager;

import android.view.View;

final class NoOpClickListener4
        implements View.OnClickListener {
    public static final NoOpClickListener4 INSTANCE = new NoOpClickListener4();

    @Override
    public final void onClick(View view) {
    }
}
