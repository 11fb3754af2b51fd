package com.melrivio.runtime;

/** Shared state of the keyed-stream string decoder; guarded by lock. */
public final class StringDecoderState {
    public static final Object lock = new Object();
    /**
     * index and value belong together; update both in one hold of lock.
     */
    public static int index = 0;
    public static char value = 0;
}
