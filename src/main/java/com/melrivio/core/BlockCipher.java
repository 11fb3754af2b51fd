/*
 * Runs a Feistel cipher over a block given as two ints, mixing each round through four S-box
 * lookups and writing the resulting pair into encrypted.
 */
package com.melrivio.core;

public final class BlockCipher {
    // Feistel network over one 64-bit block; the subkeys are used in reverse order when dec is false.
    public static void process(int left, int right, boolean dec, int rounds, int[] subkeys, int[][] sbox, int[] encrypted) {
        if (!dec) {
            reverse(subkeys);
        }
        int i = 0;
        for (; i < rounds; ++i) {
            int temp = left ^ subkeys[i];
            char thirdByte = (char) ((temp >>> 8) & 255);
            // Unsigned shifts keep each index in 0 to 255, so every sbox row needs 256 entries and
            // subkeys needs at least rounds entries.
            int temp2 = sbox[0][temp >>> 24] + sbox[1][(temp >>> 16) & 255];
            int roundValue = (sbox[2][thirdByte] ^ temp2) +
                    sbox[3][temp & 255];
            left = right ^ roundValue;
            right = temp;
        }
        // The last two subkeys whiten the halves, which are written back swapped to undo the final
        // round's exchange.
        int temp = left ^ subkeys[subkeys.length - 2];
        left = right ^ subkeys[subkeys.length - 1];
        // Reversing again restores the caller's subkey order before returning.
        if (!dec) {
            reverse(subkeys);
        }
        encrypted[0] = left;
        encrypted[1] = temp;
    }

    private static void reverse(int[] arr) {
        for (int i = 0; i < arr.length / 2; i++) {
            int temp = arr[i];
            arr[i] = arr[arr.length - i - 1];
            arr[arr.length - i - 1] = temp;
        }
    }
}
