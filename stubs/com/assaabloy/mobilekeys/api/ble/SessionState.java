// Stand-in for the mobile-keys SDK's states of a BLE reader session (outside code no registry
// serves); not the vendor's code. Holds the states the project's files name.
package com.assaabloy.mobilekeys.api.ble;

public enum SessionState {
    CONNECTING,
    CONNECTED,
    REQUEST_CONNECTION_PRIORITY,
    REQUESTING_MTU_UPDATE,
    MTU_UPDATED,
    DISCOVERING,
    DISCOVERED,
    SUBSCRIBING,
    TRANSMIT,
    RECEIVE,
    DISCONNECTING,
    DISCONNECTED,
    CLOSED;

    /** Whether the session is over in this state. */
    public boolean isFinal() {
        return this == DISCONNECTED || this == CLOSED;
    }

    /** Whether a disconnection in this state may be retried (the connection never came up). */
    public boolean canReconnect() {
        return this == CONNECTING;
    }
}
