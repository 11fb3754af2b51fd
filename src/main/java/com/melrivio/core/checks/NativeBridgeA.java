package com.melrivio.core.checks;

public final class NativeBridgeA {
    /**
     * These native methods throw UnsatisfiedLinkError if no native implementation is bound when
     * they are called.
     */
    public static native int a();

    public static native int e();
}
