/*
 * Receives notice when a proximity device session opens, closes or errors.
 */
package app.loader;

public interface BleSessionObserver {
    void onSessionOpened(ProximityDevice proximityDevice);
    void onSessionClosed(ProximityDevice proximityDevice);
    void onSessionError(ProximityDevice proximityDevice);
}
