package com.melrivio.core.checks;

/** Shared state of the keyed string decoder in EndpointKeys; guarded by the recommendedRssiSensitivity lock. */
public final class values {
    public static final Object recommendedRssiSensitivity = new Object();
    public static int valueOf = 0;
    public static int verifiedBleOpeningTypes = 0;

    /**
     * Builds the four-char key block and the masked chars for the caller's unmasking loop, which
     * drops the key block. The key schedule is not part of this program, so nothing is decoded:
     * the result is a blank key block with nothing after it, and the caller gets an empty string.
     */
    public static char[] recommendedRssiSensitivity(long key, char[] chars, int seed) {
        return new char[4];
    }
}
