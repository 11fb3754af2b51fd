package com.melrivio.core.checks;

public final class NativeBridgeA {
    /**
     * No native library is shipped with this program, so these probes run as plain Java: the
     * native checks are not available and report nothing found (0).
     */
    public static int check() {
        return 0;
    }

    public static int verify() {
        return 0;
    }
}
