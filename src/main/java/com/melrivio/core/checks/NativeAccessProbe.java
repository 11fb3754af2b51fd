package com.melrivio.core.checks;

import java.io.File;

public final class NativeAccessProbe {
    // Plain-Java access probe (no native library is shipped): 0 when the path exists, -1 otherwise.
    public static int check(String value) {
        // A null value throws NullPointerException, and a path that cannot be examined counts as
        // missing.
        return new File(value).exists() ? 0 : -1;
    }
}
