package com.strings.cipher;

/** Shared state of the keyed-stream decoder in DateFormatting; guarded by lock. */
public final class CipherState {
    /**
     * Final, so every thread synchronizes on the same object.
     */
    public static final Object lock = new Object();
    public static int index = 0;
    /**
     * Read and write index and current within one hold of lock.
     */
    public static char current = 0;
}
