// Stand-in for the mobile-keys SDK's parameters of a BLE reader connection (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble;

public class ReaderConnectionParams {
    private final long connectionTimeoutMillis;
    private final long sessionTimeoutMillis;

    public ReaderConnectionParams(long connectionTimeoutMillis, long sessionTimeoutMillis) {
        this.connectionTimeoutMillis = connectionTimeoutMillis;
        this.sessionTimeoutMillis = sessionTimeoutMillis;
    }

    /** How long a GATT connection to a reader may take to come up. */
    public long getConnectionTimeoutMillis() {
        return connectionTimeoutMillis;
    }

    /** How long a reader session may wait for the reader's next message. */
    public long getSessionTimeoutMillis() {
        return sessionTimeoutMillis;
    }
}
