package com.cipher.strings;

/** Shared state of the shift-and-rotate decoder; guarded by LOCK. */
public final class ShiftDecoderState {
    public static final Object LOCK = new Object();
    /**
     * Static and not volatile; touch index, current and rotation only while holding LOCK.
     */
    public static int index = 0;
    public static char current = 0;
    public static int rotation = 0;
}
