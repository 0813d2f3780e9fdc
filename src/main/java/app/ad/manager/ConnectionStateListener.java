/*
 * Callback that is handed the ConnectionState a connection has moved into.
 */
package app.ad.manager;

public interface ConnectionStateListener {
    public void onConnectionStateChanged(ConnectionState state);
}
