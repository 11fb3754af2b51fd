package com.melrivio.core.checks;

public final class NativeBridgeJ {
    public static native int e();
}
