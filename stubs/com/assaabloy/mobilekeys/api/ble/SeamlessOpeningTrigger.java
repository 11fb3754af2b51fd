// Stand-in for the mobile-keys SDK's seamless opening trigger (outside code no registry serves); not
// the vendor's code. Openings as the device comes within a reader's range; they go over BLE only.
package com.assaabloy.mobilekeys.api.ble;

public class SeamlessOpeningTrigger implements OpeningTrigger {

    @Override
    public ConnectionMode getConnectionMode() {
        return ConnectionMode.BLE_ONLY;
    }

    @Override
    public NetworkCondition getNetworkCondition() {
        return null;
    }

    @Override
    public boolean failedNetworkShouldFallbackToBle() {
        return false;
    }
}
