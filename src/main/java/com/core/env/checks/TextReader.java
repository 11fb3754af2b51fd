/*
 * Runs a command as a child process and returns everything it wrote to standard output and
 * standard error, merged, as one string in the platform default charset.
 */
package com.core.env.checks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class TextReader {
    /** Runs the command (words split on blanks) and returns everything it printed. */
    public static String read(String command) throws IOException {
        String[] words = command.trim().split("\\s+");
        // A blank command splits to one empty word, so it is refused here.
        if (words[0].isEmpty()) {
            throw new IOException("empty command");
        }
        Process process = new ProcessBuilder(words).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                output.write(buffer, 0, n);
            }
        } finally {
            // The process is ended even when reading throws.
            process.destroy();
        }
        return output.toString();
    }
}
