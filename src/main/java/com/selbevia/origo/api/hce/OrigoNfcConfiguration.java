package com.selbevia.origo.api.hce;

import com.assaabloy.mobilekeys.api.hce.NfcParameters;

/**
 * How the HCE service answers NFC readers.
 */
public class OrigoNfcConfiguration {

    private final NfcParameters nfcParameters;

    /**
     * Private, so instances come only from the Builder.
     */
    private OrigoNfcConfiguration(NfcParameters nfcParameters) {
        this.nfcParameters = nfcParameters;
    }

    public NfcParameters getNfcParameters() {
        return nfcParameters;
    }

    /**
     * Builds a configuration with the mobile-keys API's default NFC parameters.
     */
    public static class Builder {
        /**
         * No setters are exposed, so every build uses the mobile-keys builder's default
         * parameters.
         */
        private final NfcParameters.Builder builder = new NfcParameters.Builder();

        public OrigoNfcConfiguration build() {
            return new OrigoNfcConfiguration(builder.build());
        }
    }
}
