package com.c.e.c.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class StreamMatcher {
    /**
     * Splits the stream's text at line ends and NUL chars; 1 when the String.hashCode of one of
     * the parts is among hashes, 0 otherwise.
     */
    static int match(InputStream in, long[] hashes) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            text.write(buffer, 0, n);
        }
        for (String part : text.toString().split("[\\r\\n\\u0000]")) {
            if (part.isEmpty()) {
                continue;
            }
            int hash = part.hashCode();
            for (long expected : hashes) {
                if (hash == expected) {
                    return 1;
                }
            }
        }
        return 0;
    }
}
