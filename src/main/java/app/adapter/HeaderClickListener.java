package app.adapter;

import android.view.View;

/**
 * Forwards a tap on the header row to onHeaderClicked; taps are dropped while no listener is set.
 */
final class HeaderClickListener implements View.OnClickListener {
    final ServerAdapter adapter;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ServerActionListener listener = ServerAdapter.getListener(this.adapter);
        if (listener != null) {
            listener.onHeaderClicked();
        }
    }

    HeaderClickListener(ServerAdapter serverAdapter) {
        this.adapter = serverAdapter;
    }
}
