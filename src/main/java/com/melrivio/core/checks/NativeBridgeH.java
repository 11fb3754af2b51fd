package com.melrivio.core.checks;

public final class NativeBridgeH {
    public static native int d(String value, int option);
}
