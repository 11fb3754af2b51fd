// Stand-in for the mobile-keys SDK's opening trigger (outside code no registry serves); not the
// vendor's code. A trigger says whether a reader it opens is opened over BLE, over the network or
// either.
package com.assaabloy.mobilekeys.api.ble;

public interface OpeningTrigger {
    ConnectionMode getConnectionMode();

    /** Decides per reader whether to open over the network; null opens over the network whenever it can. */
    NetworkCondition getNetworkCondition();

    boolean failedNetworkShouldFallbackToBle();

    enum ConnectionMode {
        BLE_ONLY,
        NETWORK_ONLY,
        BLE_AND_NETWORK
    }

    interface NetworkCondition {
        boolean shoudlUseNetwork(Reader reader);
    }
}
