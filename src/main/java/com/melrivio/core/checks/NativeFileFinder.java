package com.melrivio.core.checks;

import java.io.File;

/** Plain-Java counterpart of a native lookup (no native library is shipped). */
public final class NativeFileFinder {
    /** The path of the first of names found in directory dir, or null when none is there. */
    public static String find(String dir, String[] names) {
        // Null or empty names are skipped, and the order of names decides which match wins.
        for (String name : names) {
            if (name != null && !name.isEmpty()) {
                // With a null dir each name is resolved on its own, relative to the working
                // directory.
                File file = new File(dir, name);
                if (file.exists()) {
                    return file.getPath();
                }
            }
        }
        return null;
    }
}
