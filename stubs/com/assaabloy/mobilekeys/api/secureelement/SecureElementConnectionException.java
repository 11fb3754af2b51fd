// Stand-in for the mobile-keys SDK's exception for a secure element that cannot be reached
// (outside code no registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.secureelement;

public class SecureElementConnectionException extends RuntimeException {
    public SecureElementConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
