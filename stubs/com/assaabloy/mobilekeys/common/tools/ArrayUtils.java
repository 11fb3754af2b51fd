// Stand-in for the mobile-keys SDK's array helpers (outside code no registry serves); not the
// vendor's code.
package com.assaabloy.mobilekeys.common.tools;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** A copy of the array, or null for null. */
    public static byte[] copy(byte[] array) {
        return array == null ? null : array.clone();
    }

    /** A deep copy of the arrays, or null for null. */
    public static byte[][] copy(byte[][] arrays) {
        if (arrays == null) {
            return null;
        }
        byte[][] out = new byte[arrays.length][];
        for (int i = 0; i < arrays.length; i++) {
            out[i] = copy(arrays[i]);
        }
        return out;
    }
}
