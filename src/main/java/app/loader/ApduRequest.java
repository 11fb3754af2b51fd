package app.loader;

import java.util.Arrays;

/** A command APDU sent to the selected applet of the card runtime. */
public final class ApduRequest {
    private final byte[] bytes;

    public ApduRequest(byte[] bytes) {
        // Copied in and out, so callers cannot change the stored bytes.
        this.bytes = Arrays.copyOf(bytes, bytes.length);
    }

    public byte[] bytes() {
        return Arrays.copyOf(bytes, bytes.length);
    }
}
