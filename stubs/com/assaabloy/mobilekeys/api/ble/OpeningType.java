// Stand-in for the mobile-keys SDK's kinds of reader opening (outside code no registry serves); not
// the vendor's code. Holds the types the project's files name.
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningType {
    PROXIMITY_ENHANCED,
    /** The device was held close to the reader (tap). */
    PROXIMITY,
    /** The device was twisted near the reader (twist and go). */
    MOTION,
    /** The device came within the reader's range, without a gesture. */
    SEAMLESS
}
