package com.melrivio.core.checks;

public final class NativeBridgeI {
    public static native int e();
}
