package app.loader;

/** Tells a listener when a connected network becomes available. */
public interface NetworkMonitor {
    /**
     * The listener is told through onNetworkChanged when a connected network becomes available.
     */
    void startListening(NetworkStateListener listener);

    void stopListening();

    boolean isNetworkAvailable();
}
