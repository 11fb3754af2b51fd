package app.loader;

/**
 * The listener is registered through NetworkMonitor.startListening; no network details are passed
 * to it.
 */
public interface NetworkStateListener {
    /** A connected network is available. */
    void onNetworkChanged();
}
