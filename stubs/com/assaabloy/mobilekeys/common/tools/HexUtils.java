// Stand-in for the mobile-keys SDK's hex helpers (outside code no registry serves); not the
// vendor's code.
package com.assaabloy.mobilekeys.common.tools;

public final class HexUtils {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtils() {
    }

    /** Upper-case hex of the bytes; "" for null. */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = DIGITS[bytes[i] & 0xF];
        }
        return new String(out);
    }

    /** Bytes of a hex string (either case, spaces ignored); an odd length or a non-hex digit is refused. */
    public static byte[] toBytes(String hex) {
        String clean = hex.replace(" ", "");
        if (clean.length() % 2 != 0) {
            throw new IllegalArgumentException("Hex string of odd length");
        }
        byte[] out = new byte[clean.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(clean.charAt(2 * i), 16);
            int low = Character.digit(clean.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex digit in " + hex);
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
