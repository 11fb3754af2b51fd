package app.loader;

/**
 * The key pages of a key store, with the extra data stored beside them.
 */
public class KeyBundle extends ApduBuffers {

    public KeyBundle(byte[][] keyPages, byte[] extraData) {
        super(keyPages, extraData);
    }

    public static KeyBundle emptyInstance() {
        // Zero pages and empty extra data rather than nulls.
        return new KeyBundle(new byte[0][0], new byte[0]);
    }
}
