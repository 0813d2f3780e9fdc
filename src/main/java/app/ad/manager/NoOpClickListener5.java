/*
 * Click handler that does nothing, offered as a single reusable INSTANCE.
 */
package app.ad.manager;

import android.view.View;

final class NoOpClickListener5
        implements View.OnClickListener {
    public static final NoOpClickListener5 INSTANCE = new NoOpClickListener5();

    @Override
    public final void onClick(View view) {
    }
}
