package com.melrivio.core.checks;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;

// Plain-Java file probes (no native library is shipped): 0 when the path exists, -1 otherwise.
public final class NativeFileProbe {
    public static int check(String value) {
        return new File(value).exists() ? 0 : -1;
    }

    // Like check, but does not follow a final symbolic link.
    public static int stat(String value) {
        // The empty check matters because Paths.get("") names the working directory, which exists.
        return !value.isEmpty() && Files.exists(Paths.get(value), LinkOption.NOFOLLOW_LINKS) ? 0 : -1;
    }
}
