/*
 * One shared listener whose onClick returns at once without reading the clicked view.
 */
package app.ad.manager;

import android.view.View;

final class NoOpClickListener3
        implements View.OnClickListener {
    public static final NoOpClickListener3 INSTANCE = new NoOpClickListener3();

    @Override
    public final void onClick(View view) {
    }
}
