// Stand-in for the mobile-keys SDK's error of a device that cannot hold mobile keys (outside code no
// registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api;

public class DeviceEligibilityException extends MobileKeysException {
    public DeviceEligibilityException(String message) {
        super(message, MobileKeysApiErrorCode.DEVICE_NOT_ELIGIBLE, null, null);
    }
}
