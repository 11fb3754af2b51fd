package com.melrivio.core.checks;

import java.io.File;

/** Plain-Java counterpart of a native probe (no native library is shipped). */
public final class NativePathSearch {
    /** 0 when a file with this name lies in one of the PATH directories, 1 otherwise. */
    public static int probe(String name) {
        // This reads this process's environment.
        String path = System.getenv("PATH");
        if (name.isEmpty() || path == null) {
            return 1;
        }
        for (String dir : path.split(File.pathSeparator)) {
            // Any kind of entry matches, directories included, not only executable files.
            if (new File(dir, name).exists()) {
                return 0;
            }
        }
        return 1;
    }
}
