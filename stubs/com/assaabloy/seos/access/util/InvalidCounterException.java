// Stand-in for the credential SDK's error of a cryptogram made with another counter than the
// expected one (outside code no registry serves); not the vendor's code.
package com.assaabloy.seos.access.util;

public class InvalidCounterException extends SeosException {
    private final short counter;

    public InvalidCounterException(short counter) {
        super("Cryptogram made with counter " + counter);
        this.counter = counter;
    }

    /** The counter the cryptogram was made with. */
    public short counter() {
        return counter;
    }
}
