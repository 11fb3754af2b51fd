package com.selbevia.origo.api.ble;

/**
 * Told of connections to BLE readers: opened, closed with their result, or failed.
 */
public interface OrigoReaderConnectionListener {

    void onReaderConnectionOpened(OrigoReader reader, OrigoOpeningType type);

    void onReaderConnectionClosed(OrigoReader reader, OrigoOpeningResult result);

    /**
     * A failure carries the opening type and status separately, not an OrigoOpeningResult.
     */
    void onReaderConnectionFailed(OrigoReader reader, OrigoOpeningType type, OrigoOpeningStatus status);
}
