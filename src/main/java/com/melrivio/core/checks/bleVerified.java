package com.melrivio.core.checks;

/** Shared state of the char-table decoder in EndpointKeys; guarded by the OrigoDeviceEligibilityCallback lock. */
public final class bleVerified {
    public static final Object OrigoDeviceEligibilityCallback = new Object();
    public static int values = 0;
}
