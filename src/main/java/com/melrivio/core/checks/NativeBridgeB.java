package com.melrivio.core.checks;

public final class NativeBridgeB {
    // No native library is shipped: the native probe reports nothing found (0).
    public static int c() {
        return 0;
    }
}
