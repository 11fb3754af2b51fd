package com.melrivio.core.checks;

public final class NativeBridgeC {
    /**
     * A synchronized static method locks the class object, so calls to it never overlap. No native
     * library is shipped, so the probe reports nothing found (0).
     */
    public synchronized static int check() {
        return 0;
    }
}
