// Stand-in for the mobile-keys SDK's BLE scan modes (outside code no registry serves); not the
// vendor's code.
package com.assaabloy.mobilekeys.api.ble;

public enum ScanMode {
    OPTIMIZE_POWER_CONSUMPTION,
    OPTIMIZE_PERFORMANCE
}
