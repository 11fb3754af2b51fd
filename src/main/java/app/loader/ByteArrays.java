package app.loader;

/**
 * Byte arrays for card-side state.
 */
public final class ByteArrays {

    private ByteArrays() {
    }

    /**
     * A zeroed array of the given length; the clear event (when a card would clear it) does not
     * apply off the card.
     */
    public static byte[] newArray(short length, byte clearEvent) {
        // Java zeroes new arrays, so clearEvent changes nothing; a negative length throws.
        return new byte[length];
    }
}
