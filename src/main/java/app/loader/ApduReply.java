package app.loader;

import java.util.Arrays;

/** A response APDU as the card runtime gives it: data followed by the status word. */
public final class ApduReply {
    private final byte[] data;

    public ApduReply(byte[] data) {
        // Copied in and out, so callers cannot change the stored bytes.
        this.data = Arrays.copyOf(data, data.length);
    }

    public byte[] data() {
        return Arrays.copyOf(data, data.length);
    }
}
