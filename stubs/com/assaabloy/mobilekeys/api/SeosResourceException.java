// Stand-in for the mobile-keys SDK's APDU resource failure (outside code no registry serves); not
// the vendor's code.
package com.assaabloy.mobilekeys.api;

public class SeosResourceException extends Exception {
    public SeosResourceException(String message) {
        super(message);
    }

    public SeosResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
