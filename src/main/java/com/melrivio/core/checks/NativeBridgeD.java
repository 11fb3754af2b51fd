package com.melrivio.core.checks;

public final class NativeBridgeD {
    public static native int c();
}
