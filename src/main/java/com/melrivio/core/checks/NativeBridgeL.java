package com.melrivio.core.checks;

public final class NativeBridgeL {
    public static native int e();
}
