package com.cipher.strings;

/** Shared state of the table decoder; guarded by LOCK. */
public final class TableDecoderState {
    public static final Object LOCK = new Object();
    /**
     * length and index are shared by all callers, so two decodes without LOCK would overwrite each
     * other.
     */
    public static int length = 0;
    public static int index = 0;
}
