package com.melrivio.core.checks;

/** Shared state of the table decoder in CheckService; guarded by lock. */
public final class TableDecoderState {
    public static final Object lock = new Object();
    /**
     * length and index belong together; update both in one hold of lock.
     */
    public static int length = 0;
    public static int index = 0;
}
