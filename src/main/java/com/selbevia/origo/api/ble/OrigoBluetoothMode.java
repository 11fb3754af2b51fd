package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.BluetoothMode;

/**
 * Bluetooth roles the device takes toward readers: scanning for them (central), being found by
 * them (peripheral), or both (dual).
 */
public enum OrigoBluetoothMode {
    CENTRAL,
    PERIPHERAL,
    DUAL;

    public BluetoothMode toBluetoothMode() {
        // Looked up by name. valueOf throws IllegalArgumentException if the mobile-keys enum has
        // no constant of this name.
        return BluetoothMode.valueOf(name());
    }
}
