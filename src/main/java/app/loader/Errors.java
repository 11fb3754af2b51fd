package app.loader;

import javacard.framework.ISOException;

/** Ends the command under way with a status word, as a card applet does. */
public final class Errors {
    private Errors() {
    }

    public static void fail(short statusWord) {
        // Throws ISOException, so no code after a call to fail runs.
        ISOException.throwIt(statusWord);
    }
}
