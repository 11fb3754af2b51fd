package com.cipher.state;

/** Shared state of the block decoder in StringDecoder; guarded by lock. */
public final class BlockCipherState {
    public static final Object lock = new Object();
    /**
     * A plain static field, so threads only see each other's writes to it if they hold lock.
     */
    public static int index = 0;
}
