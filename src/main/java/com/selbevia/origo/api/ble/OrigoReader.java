package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.Reader;

import java.util.Collection;

/**
 * A BLE reader the scan has found.
 */
public class OrigoReader {

    private final Reader reader;

    public OrigoReader(Reader reader) {
        this.reader = reader;
    }

    public Reader getReader() {
        return reader;
    }

    public String getName() {
        return reader.getName();
    }

    public String getAddress() {
        return reader.address();
    }

    /**
     * When the reader was last seen by the scan (the latest entry of its scan history), 0 if never.
     */
    public long getLastSeen() {
        // Starting from 0 means an empty history, or one holding only null or non-positive
        // entries, yields 0.
        long lastSeen = 0L;
        Collection<Long> history = reader.scanHistory();
        // The maximum is taken, not the last element, so iteration order does not matter. For 5,
        // 9, 7 the result is 9.
        for (Long timestamp : history) {
            if (timestamp != null && timestamp > lastSeen) {
                lastSeen = timestamp;
            }
        }
        return lastSeen;
    }

    @Override
    public String toString() {
        return reader.toString();
    }
}
