// Stand-in for the mobile-keys SDK's tap opening trigger (outside code no registry serves); not the
// vendor's code. It opens a reader the device is held close to, over BLE.
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

public class TapOpeningTrigger implements OpeningTrigger {
    private final Context context;

    public TapOpeningTrigger(Context context) {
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
