// Stand-in for the credential SDK's bit helper (outside code no registry serves); not the vendor's code.
package com.assaabloy.seos.access.internal.util;

public final class BitOperation {
    private BitOperation() {
    }

    /** Whether bit number {@code bit} (0 = least significant) of the byte is set. */
    public static boolean isBitSet(byte value, int bit) {
        return ((value >> bit) & 1) != 0;
    }
}
