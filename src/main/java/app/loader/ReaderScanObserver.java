/*
 * Reports scan state changes and each device's session start, end and failure, and decides through
 * shouldRetry whether another attempt follows a given retry count.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.ble.SessionState;

public interface ReaderScanObserver {
    void onStateChanged(SessionState state);
    void onSessionStarted(ProximityDevice device, SessionState state);
    void onSessionEnded(ProximityDevice device, SessionState state);
    boolean shouldRetry(ProximityDevice device, int retryCount);
    void onSessionFailed(ProximityDevice device, SessionState state);
}
