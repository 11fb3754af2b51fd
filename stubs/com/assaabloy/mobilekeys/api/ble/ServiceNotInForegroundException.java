// Stand-in for the mobile-keys SDK's exception for scanning started while the app is in the
// background (outside code no registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble;

public class ServiceNotInForegroundException extends RuntimeException {
    public ServiceNotInForegroundException(String message) {
        super(message);
    }
}
