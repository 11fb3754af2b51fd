package com.c.e;

/** Shared state of the block decoder in the logger's OrigoKeysApiFacade; guarded by the recommendedRssiSensitivity lock. */
public final class nfcVerified {
    public static final Object recommendedRssiSensitivity = new Object();
    public static int verifiedBleOpeningTypes = 0;
}
