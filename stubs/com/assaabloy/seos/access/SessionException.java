// Stand-in for the credential SDK's error of a session that cannot be opened (outside code no
// registry serves); not the vendor's code.
package com.assaabloy.seos.access;

public class SessionException extends Exception {
    public SessionException(String message) {
        super(message);
    }

    public SessionException(String message, Throwable cause) {
        super(message, cause);
    }
}
