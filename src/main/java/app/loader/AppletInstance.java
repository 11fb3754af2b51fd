/*
 * Copies the AID out of the buffer range and compares by content, so equal AIDs from different
 * buffers find the same CardRuntime map entry.
 */
package app.loader;

import java.util.Arrays;

/** The AID an applet is installed and selected under. */
public final class AppletInstance {
    private final byte[] aid;

    public AppletInstance(byte[] buffer, short offset, byte length) {
        this.aid = Arrays.copyOfRange(buffer, offset, offset + length);
    }

    /**
     * Gives a copy, so callers cannot alter a map key.
     */
    public byte[] aid() {
        return Arrays.copyOf(aid, aid.length);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AppletInstance && Arrays.equals(aid, ((AppletInstance) other).aid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(aid);
    }
}
