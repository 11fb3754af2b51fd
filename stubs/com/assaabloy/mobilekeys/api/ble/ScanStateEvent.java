// Stand-in for the mobile-keys SDK's event of BLE scanning starting or stopping (outside code no
// registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble;

public class ScanStateEvent {
    private final boolean scanning;

    private ScanStateEvent(boolean scanning) {
        this.scanning = scanning;
    }

    public static ScanStateEvent scanningStarted() {
        return new ScanStateEvent(true);
    }

    public static ScanStateEvent scanningStopped() {
        return new ScanStateEvent(false);
    }

    public boolean isScanning() {
        return scanning;
    }
}
