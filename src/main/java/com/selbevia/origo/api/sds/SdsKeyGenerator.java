package com.selbevia.origo.api.sds;

import java.security.SecureRandom;

/**
 * Makes the keys the library stores in its secured data storage.
 */
public final class SdsKeyGenerator {

    /**
     * One generator, shared by all calls.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private SdsKeyGenerator() {
    }

    /**
     * A new random 256-bit key.
     */
    public static byte[] generateKey() {
        // 32 bytes = 256 bits.
        byte[] key = new byte[32];
        RANDOM.nextBytes(key);
        return key;
    }
}
