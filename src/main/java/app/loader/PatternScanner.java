package app.loader;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Knuth-Morris-Pratt search of several byte patterns at once in a stretch of a file.
 */
public final class PatternScanner {

    private PatternScanner() {
    }

    /** The failure function of each pattern: for each prefix, the length of its longest proper border. */
    public static int[][] buildFailureTables(ByteSequence[] patterns) {
        int[][] tables = new int[patterns.length][];
        for (int p = 0; p < patterns.length; p++) {
            ByteSequence pattern = patterns[p];
            int[] table = new int[pattern.length()];
            int border = 0;
            // Knuth-Morris-Pratt failure table. For example, "ABAB" gives [0, 0, 1, 2].
            for (int i = 1; i < pattern.length(); i++) {
                while (border > 0 && pattern.byteAt(i) != pattern.byteAt(border)) {
                    border = table[border - 1];
                }
                if (pattern.byteAt(i) == pattern.byteAt(border)) {
                    border++;
                }
                table[i] = border;
            }
            tables[p] = table;
        }
        return tables;
    }

    /**
     * Reads up to length bytes from the file's position and returns the index of the first pattern
     * to complete a match, or -1 when none does before the stretch or the file ends.
     */
    public static int findFirstMatch(RandomAccessFile reader, ByteSequence[] patterns, int[][] failureTables, long length)
            throws IOException {
        int[] matched = new int[patterns.length];
        for (long read = 0; read < length; read++) {
            // Bytes are read one at a time. After a match, the file position sits just after the
            // match's last byte.
            int value = reader.read();
            if (value == -1) {
                return -1;
            }
            byte b = (byte) value;
            // When several patterns complete on the same byte, the lowest index wins.
            for (int p = 0; p < patterns.length; p++) {
                ByteSequence pattern = patterns[p];
                // An empty pattern matches as soon as one byte has been read. A length of 0 or an
                // empty file still returns -1.
                if (pattern.length() == 0) {
                    return p;
                }
                int m = matched[p];
                // Falling back through borders keeps overlapping prefixes. For example, "AAB" is
                // found in "AAAB".
                while (m > 0 && pattern.byteAt(m) != b) {
                    m = failureTables[p][m - 1];
                }
                if (pattern.byteAt(m) == b) {
                    m++;
                }
                if (m == pattern.length()) {
                    return p;
                }
                matched[p] = m;
            }
        }
        return -1;
    }
}
