// Stand-in for the mobile-keys SDK's RSSI sensitivity of a scan (outside code no registry serves);
// not the vendor's code. A higher sensitivity reads a reader's signal as stronger, so it counts as
// near from further away.
package com.assaabloy.mobilekeys.api.ble;

public enum RssiSensitivity {
    LOW(-10),
    NORMAL(0),
    HIGH(10);

    private final int offset;

    RssiSensitivity(int offset) {
        this.offset = offset;
    }

    /** dB added to each RSSI reading. */
    public int offset() {
        return offset;
    }
}
