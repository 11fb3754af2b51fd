package app.loader;

/** Byte array helpers in the manner of a card runtime: offsets and lengths are shorts, each returns the offset after what it wrote. */
public final class ArrayOps {
    private ArrayOps() {
    }

    /**
     * Overlapping ranges work because System.arraycopy copies as if through a temporary array; the
     * returned offset wraps past 32767.
     */
    public static short copyRange(byte[] src, short srcOff, byte[] dest, short destOff, short length) {
        System.arraycopy(src, srcOff, dest, destOff, length);
        return (short) (destOff + length);
    }

    public static short copyOut(byte[] src, short srcOff, byte[] dest, short destOff, short length) {
        // The same as copyRange.
        return copyRange(src, srcOff, dest, destOff, length);
    }

    public static short fill(byte[] array, short offset, short length, byte value) {
        // Fills offset up to, but not including, offset + length.
        java.util.Arrays.fill(array, offset, offset + length, value);
        return (short) (offset + length);
    }

    /** The two bytes at the offset as a short, most significant first. */
    public static short readWide(byte[] array, short offset) {
        return (short) (((array[offset] & 0xFF) << 8) | (array[offset + 1] & 0xFF));
    }

    public static short writeWide(byte[] array, short offset, short value) {
        // High byte first; 0x1234 is written as 0x12 then 0x34.
        array[offset] = (byte) (value >> 8);
        array[offset + 1] = (byte) value;
        return (short) (offset + 2);
    }
}
