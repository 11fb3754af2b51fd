package com.melrivio.core.checks;

public final class NativeBridgeN {
    public static native int d(String value);
}
