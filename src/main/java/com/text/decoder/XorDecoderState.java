package com.text.decoder;

/** Shared state of the indexed XOR decoder; guarded by LOCK. */
public final class XorDecoderState {
    /**
     * Final, so every thread synchronizes on the same object.
     */
    public static final Object LOCK = new Object();
    public static int index = 0;
}
