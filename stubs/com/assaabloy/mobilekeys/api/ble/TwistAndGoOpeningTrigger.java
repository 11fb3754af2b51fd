// Stand-in for the mobile-keys SDK's twist-and-go opening trigger (outside code no registry serves);
// not the vendor's code. Openings by twisting the device near a reader; they go over BLE only.
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

public class TwistAndGoOpeningTrigger implements OpeningTrigger {
    public TwistAndGoOpeningTrigger(Context context) {
    }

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
