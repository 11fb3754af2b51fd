// Stand-in for the mobile-keys SDK's BLE roles (outside code no registry serves); not the vendor's
// code: central scans for readers, peripheral advertises to them, dual does both.
package com.assaabloy.mobilekeys.api.ble;

public enum BluetoothMode {
    CENTRAL(true, false),
    PERIPHERAL(false, true),
    DUAL(true, true);

    public final boolean central;
    public final boolean peripheral;

    BluetoothMode(boolean central, boolean peripheral) {
        this.central = central;
        this.peripheral = peripheral;
    }
}
