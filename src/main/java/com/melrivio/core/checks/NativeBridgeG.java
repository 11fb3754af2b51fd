package com.melrivio.core.checks;

public final class NativeBridgeG {
    // No native library is shipped: the native probe reports nothing found (0).
    public static int check() {
        return 0;
    }
}
