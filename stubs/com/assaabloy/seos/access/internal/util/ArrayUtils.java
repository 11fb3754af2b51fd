// Stand-in for the credential SDK's array helpers (outside code no registry serves); not the
// vendor's code.
package com.assaabloy.seos.access.internal.util;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** A copy of the array; null stays null. */
    public static byte[] copy(byte[] array) {
        return array == null ? null : array.clone();
    }
}
