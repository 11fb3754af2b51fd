package com.melrivio.core.checks;

import java.io.File;

/** Plain-Java counterpart of a native file probe (no native library is shipped). */
public final class NativeFileTime {
    /** Last change of the file in seconds since the epoch; 0 when it does not exist. */
    public static long timestamp(String path) {
        // The division truncates, so 1500 ms gives 1 second.
        return new File(path).lastModified() / 1000L;
    }
}
