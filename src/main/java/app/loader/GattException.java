package app.loader;

/**
 * A GATT operation failed; fatal failures end the connection.
 */
public class GattException extends RuntimeException {

    private final boolean fatal;

    public GattException(String message) {
        // This one-argument form makes a failure that is not fatal.
        this(message, false);
    }

    public GattException(String message, boolean fatal) {
        super(message);
        this.fatal = fatal;
    }

    public boolean isFatal() {
        return fatal;
    }
}
