package com.core.env.checks;

/** Shared state of the table decoder in DeviceEnvironmentCheck; guarded by lock. */
public final class DecodeState {
    public static final Object lock = new Object();
    /**
     * decodeString resets index to 0 under lock and leaves it equal to len.
     */
    public static int index = 0;
}
