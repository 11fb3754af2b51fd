/*
 * Shared counters with a lock, an in-place array reversal, and a round mix over the S-boxes held
 * by CipherTables.instance.
 */
package com.melrivio.core;

public final class CipherUtil {
    public static final Object lock = new Object();
    public static int counterA = 0;
    public static int counterB = 0;
    public static int counterC = 0;

    /**
     * Swaps ends toward the middle in place; an odd-length array keeps its middle item.
     */
    public static void reverse(int[] arr) {
        for (int i = 0; i < arr.length / 2; i++) {
            int temp = arr[i];
            arr[i] = arr[arr.length - i - 1];
            arr[arr.length - i - 1] = temp;
        }
    }

    // Blowfish-style round function over the four shared S-boxes.
    public static int sboxHash(int value) {
        CipherTables tables = CipherTables.instance;
        char thirdByte = (char) ((value >>> 8) & 255);
        // Each byte of value picks from its own S-box, so sboxes needs four rows of 256.
        int sum = tables.sboxes[1][(value >>> 16) & 255] +
                tables.sboxes[0][value >>> 24];
        int mixed = tables.sboxes[2][thirdByte] ^ sum;
        return mixed +
                tables.sboxes[3][value & 255];
    }
}
