package com.melrivio.core.checks;

/** Shared state of the suffix decoder in OutputCollector; guarded by lock. */
public final class KeyDecoderState {
    public static final Object lock = new Object();
    /**
     * This is static and shared, so read or write index only while holding lock.
     */
    public static int index = 0;
}
