package app.loader;

/**
 * A message digest over byte ranges whose running state can be set from outside.
 */
public abstract class DigestBase {

    /** Length of the digest in bytes. */
    public abstract byte getDigestSize();

    /**
     * Offsets and lengths are shorts, so one range holds at most 32767 bytes.
     */
    public abstract void update(byte[] in, short offset, short length);

    /** Digests the last range and writes the digest at outOffset; returns its length. */
    public abstract short doFinal(byte[] in, short offset, short length, byte[] out, short outOffset);

    /** Sets the running state, as from an earlier digest. */
    public abstract void restoreState(byte[] state, short offset, short length) throws CryptoException;
}
