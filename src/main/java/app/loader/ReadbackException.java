/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package app.loader;

public class ReadbackException extends RuntimeException {
    public ReadbackException(String message) {
        super(message);
    }
}
