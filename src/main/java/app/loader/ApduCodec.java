package app.loader;

/** Reads the values packed in install parameters and APDU frames. */
public final class ApduCodec {
    private ApduCodec() {
    }

    /** The two bytes at offset as a short, most significant first. */
    public static short parse(byte[] frame, short offset) {
        // The & 0xff masks stop sign extension; bytes 0x12 0x34 give 0x1234.
        return (short) (((frame[offset] & 0xff) << 8) | (frame[offset + 1] & 0xff));
    }
}
