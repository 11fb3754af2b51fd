// Stand-in for the mobile-keys SDK's twist-and-go opening trigger (outside code no registry serves);
// not the vendor's code. It opens the nearest reader when the device is twisted, over BLE.
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

public class TwistAndGoOpeningTrigger implements OpeningTrigger {
    private final Context context;

    public TwistAndGoOpeningTrigger(Context context) {
        this.context = context.getApplicationContext();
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
