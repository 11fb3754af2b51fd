package app.loader;

/**
 * A cryptographic operation was refused, with a reason code.
 */
public class CryptoException extends RuntimeException {

    private final short reason;

    public CryptoException(short reason) {
        super("Crypto error, reason " + reason);
        this.reason = reason;
    }

    public short getReason() {
        return reason;
    }

    /**
     * Declared void although it always throws, so callers still need their own return or throw.
     */
    public static void raise(short reason) throws CryptoException {
        throw new CryptoException(reason);
    }
}
