package com.melrivio.core.checks;

public final class NativeBridgeE {
    public static native int c(String value);

    public static native int d(String value);
}
