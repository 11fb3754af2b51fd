package app.loader;

/**
 * Key of the secure channel: wraps and unwraps the channel's data and gives the key for stored
 * payloads.
 */
public interface ChannelCipher {
    /** The key a channel has before a real one is set; no payload may be encrypted with it. */
    byte[] fixedKey = new byte[16];

    /** A copy of the key; the caller clears it after use. */
    byte[] getKey();

    /**
     * Wraps outgoing channel data; unwrap is the reverse direction.
     */
    byte[] wrap(byte[] data);

    byte[] unwrap(byte[] data);
}
