/*
 * Handles a tap on a sub-server row by passing the ServerBean at the stored position to the outer
 * ServerAdapter's ServerActionListener. While no listener is set, the tap is ignored.
 */
package app.adapter;

import android.view.View;

import com.zentetro.proxy.bean.ServerBean;

import java.util.List;
import java.util.Objects;

final class SubServerClickListener implements View.OnClickListener {
    final int position;
    final ServerAdapter.SubServerAdapter adapter;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The listener is read from the enclosing ServerAdapter when the tap happens, not captured
        // when the row is bound.
        ServerActionListener listener = ServerAdapter.getListener(this.adapter.getServerAdapter());
        if (listener != null) {
            List servers = ServerAdapter.SubServerAdapter.getServers(this.adapter);
            // Fails fast with a NullPointerException when the server list is null, so
            // onServerClicked never receives null.
            listener.onServerClicked(Objects.requireNonNull(servers != null ? (ServerBean) servers.get(this.position) : null));
        }
    }

    SubServerClickListener(ServerAdapter.SubServerAdapter subServerAdapter, int position) {
        this.adapter = subServerAdapter;
        this.position = position;
    }
}
