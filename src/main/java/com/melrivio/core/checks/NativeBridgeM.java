package com.melrivio.core.checks;

public final class NativeBridgeM {
    // No native library is shipped: the native count is not available, so it is 0.
    public static int count() {
        return 0;
    }
}
