package com.melrivio.core.checks;

import android.os.SystemProperties;

/** Plain-Java counterpart of the native system-property reader (no native library is shipped). */
public final class NativeProperties {
    /** The value of the system property, "" when it is not set. */
    public static String get(String name) {
        // android.os.SystemProperties is not part of the public Android SDK.
        return SystemProperties.get(name);
    }
}
