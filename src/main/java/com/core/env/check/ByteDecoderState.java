package com.core.env.check;

/** Shared state of the byte-table decoder; guarded by lock. */
public final class ByteDecoderState {
    public static final Object lock = new Object();
    /**
     * Plain static state; without lock, concurrent decodes would interleave index, current,
     * previous and count.
     */
    public static int index = 0;
    public static char current = 0;
    public static char previous = 0;
    public static int count = 0;
}
