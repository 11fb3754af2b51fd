// Stand-in for the credential SDK's error of a failed Seos operation (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.seos.access.util;

public class SeosException extends RuntimeException {
    public SeosException(String message) {
        super(message);
    }
}
