// Stand-in for the mobile-keys SDK's byte helpers (outside code no registry serves); not the
// vendor's code.
package com.assaabloy.mobilekeys.common.tools;

public final class ByteUtils {
    private ByteUtils() {
    }

    /** The value as two bytes, most significant first. */
    public static byte[] shortToByteArray(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
