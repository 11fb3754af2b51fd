package app.loader;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the records of a section tree; a string is its UTF-8 byte count followed by the bytes.
 */
public class RecordWriter {
    private final DataOutputStream out;

    public RecordWriter(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    public void writeString(String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // A 4-byte big-endian length, then the bytes: "é" is written as 00 00 00 02 C3 A9.
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    /** Number of bytes of the UTF-8 form of the text. */
    public static int measureUtf8Length(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Counts as UTF-8 does: "aé€" plus one emoji is 1 + 2 + 3 + 4 = 10 bytes.
            if (c < 0x80) {
                length += 1;
            } else if (c < 0x800) {
                length += 2;
            } else if (Character.isHighSurrogate(c) && i + 1 < text.length()
                    && Character.isLowSurrogate(text.charAt(i + 1))) {
                // A high surrogate followed by a low one is one 4-byte character; its second half
                // is skipped.
                length += 4;
                i++;
            } else {
                // A lone surrogate is counted as 3 bytes.
                length += 3;
            }
        }
        return length;
    }
}
