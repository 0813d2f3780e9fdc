/*
 * Lifecycle stages of a connection: Idle, Connecting, Connected, Stopping and Stopped.
 */
package app.ad.manager;

public enum ConnectionState {
    Idle,
    Connecting,
    Connected,
    Stopping,
    Stopped
}
