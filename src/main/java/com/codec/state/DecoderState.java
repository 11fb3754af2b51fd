package com.codec.state;

/** Shared state of the delta-table decoder; guarded by lock. */
public final class DecoderState {
    public static final Object lock = new Object();
    /**
     * Static fields shared by every decode; hold lock from reset to last read.
     */
    public static int position = 0;
    public static char current = 0;
    public static char previous = 0;
    public static int count = 0;
}
