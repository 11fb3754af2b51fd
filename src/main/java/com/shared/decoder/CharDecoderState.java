package com.shared.decoder;

/** Shared state of the char-table decoder; guarded by lock. */
public final class CharDecoderState {
    /**
     * Final, so every thread synchronizes on the same object.
     */
    public static final Object lock = new Object();
    public static int index = 0;
}
