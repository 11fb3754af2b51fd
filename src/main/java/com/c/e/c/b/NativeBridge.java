package com.c.e.c.b;

/**
 * Reads the long that the combined native probe returns: the high word carries the flags of the
 * checks that hit, the low word the value the probe was given.
 */
final class NativeBridge {
    /**
     * Example: 0x0000000500000007 gives {5, 7}, and fold then gives 5 ^ 7 = 2. With a zero high
     * word, fold returns the low word.
     */
    static int[] unpack(long packed) {
        return new int[]{(int) (packed >>> 32), (int) packed};
    }

    static int fold(int[] parts) {
        return parts[0] ^ parts[1];
    }
}
