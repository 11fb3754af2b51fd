// Stand-in for the mobile-keys SDK's string helpers (outside code no registry serves); not the
// vendor's code.
package com.assaabloy.mobilekeys.common.tools;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
