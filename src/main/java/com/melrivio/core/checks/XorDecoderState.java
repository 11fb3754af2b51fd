package com.melrivio.core.checks;

/** Shared state of the pattern decoder in CheckService; guarded by lock. */
public final class XorDecoderState {
    public static final Object lock = new Object();
    /**
     * multiplier and index belong together; update both in one hold of lock.
     */
    public static int multiplier = 0;
    public static int index = 0;
}
