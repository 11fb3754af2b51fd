// Stand-in for the mobile-keys SDK's seamless opening trigger (outside code no registry serves); not
// the vendor's code. It opens a reader as the device comes within its range, over BLE.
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
