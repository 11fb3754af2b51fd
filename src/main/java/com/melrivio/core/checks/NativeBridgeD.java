package com.melrivio.core.checks;

public final class NativeBridgeD {
    // No native library is shipped: the native count is not available, so it is 0.
    public static int getCount() {
        return 0;
    }
}
