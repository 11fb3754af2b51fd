package com.melrivio.core.checks;

public final class NativeBridgeG {
    public static native int b();
}
