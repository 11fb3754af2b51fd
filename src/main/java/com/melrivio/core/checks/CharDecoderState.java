package com.melrivio.core.checks;

/** Shared state of the char-table decoder in EndpointKeys; guarded by lock. */
public final class CharDecoderState {
    public static final Object lock = new Object();
    /**
     * This is static and shared, so read or write index only while holding lock.
     */
    public static int index = 0;
}
