package com.melrivio.core.checks;

/** Shared state of the keyed string decoder in EndpointKeys; guarded by lock. */
public final class KeyedDecoderState {
    public static final Object lock = new Object();
    public static int index = 0;
    /**
     * index and offset change together, so update both in one hold of lock.
     */
    public static int offset = 0;

    /**
     * Builds the four-char key block and the masked chars for the caller's unmasking loop, which
     * drops the key block. The key schedule is not part of this program, so nothing is decoded:
     * the result is a blank key block with nothing after it, and the caller gets an empty string.
     */
    public static char[] prepare(long key, char[] chars, int seed) {
        // key, chars and seed are unused, and each call returns a new array.
        return new char[4];
    }
}
