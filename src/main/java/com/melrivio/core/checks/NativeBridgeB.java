package com.melrivio.core.checks;

public final class NativeBridgeB {
    public static native int c();
}
