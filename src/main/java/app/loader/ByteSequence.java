/*
 * Keeps its own copy of the pattern, so later writes to the caller's array leave it unchanged.
 */
package app.loader;

/**
 * A byte pattern to look for.
 */
public final class ByteSequence {

    private final byte[] bytes;

    public ByteSequence(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int length() {
        return bytes.length;
    }

    public byte byteAt(int index) {
        return bytes[index];
    }
}
