package app.loader;

/**
 * Takes a message in ranges and finishes with its signature value.
 */
public interface DigestSigner {

    /**
     * Called once for each range of the message, before finish.
     */
    void update(byte[] in, short offset, short length) throws CryptoException;

    /** Writes the result at offset and returns its length. */
    short finish(byte[] out, short offset);
}
