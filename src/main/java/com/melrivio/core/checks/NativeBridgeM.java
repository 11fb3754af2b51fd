package com.melrivio.core.checks;

public final class NativeBridgeM {
    public static native int b();
}
