// Stand-in for the mobile-keys SDK's movement of a device relative to the phone, as its signal
// strength tells (outside code no registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble;

public enum Movement {
    STATIC,
    TOWARDS,
    AWAY
}
