package com.c.e;

/** Shared state of the block decoder in the logger's OrigoKeysApiFacade; guarded by lock. */
public final class TeaDecoderState {
    public static final Object lock = new Object();
    /**
     * Changed only while lock is held, because otherwise two decodes would share one position.
     */
    public static int index = 0;
}
