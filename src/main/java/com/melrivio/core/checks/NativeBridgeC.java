package com.melrivio.core.checks;

public final class NativeBridgeC {
    /**
     * A synchronized static native method locks the class object, so calls to it never overlap.
     */
    public synchronized static native int e();
}
