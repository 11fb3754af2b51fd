package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKey;

/**
 * One mobile key of the endpoint.
 */
public class OrigoMobileKey {

    private final MobileKey mobileKey;

    public OrigoMobileKey(MobileKey mobileKey) {
        this.mobileKey = mobileKey;
    }

    public MobileKey getMobileKey() {
        return mobileKey;
    }

    /**
     * Metadata the key carries beside its credential data.
     */
    public AdditionalMetadata getAdditionalMetadata() {
        // Each call builds a new metadata object that reads the serial number at that moment.
        return new AdditionalMetadata(mobileKey.getCredentialSerialNumber());
    }

    /**
     * The wrapped key's description.
     */
    @Override
    public String toString() {
        // This delegates entirely, so a null mobileKey throws NullPointerException here and in
        // getAdditionalMetadata.
        return mobileKey.toString();
    }

    /**
     * Metadata of a key: the serial number of its credential, null when the key has none.
     */
    public static final class AdditionalMetadata {
        private final String credentialSerialNumber;

        /**
         * Package-private, so code outside this package cannot build metadata.
         */
        AdditionalMetadata(String credentialSerialNumber) {
            this.credentialSerialNumber = credentialSerialNumber;
        }

        public String getCredentialSerialNumber() {
            return credentialSerialNumber;
        }
    }
}
