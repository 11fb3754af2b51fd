/*
 * Lets callers check readability, then signal the start of a read and its success.
 */
package app.loader;

public interface KeyReader {

    boolean isReadable();

    void onReadStart();

    void onReadSuccess(NetworkStateListener keyChangeCallback);
}
