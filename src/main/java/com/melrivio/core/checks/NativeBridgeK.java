package com.melrivio.core.checks;

public final class NativeBridgeK {
    public static native int e();
}
