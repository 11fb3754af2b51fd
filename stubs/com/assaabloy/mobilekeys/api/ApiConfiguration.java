// Stand-in for the mobile-keys SDK's application configuration (outside code no registry serves);
// not the vendor's code.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.hce.NfcParameters;

public class ApiConfiguration {
    private final String applicationId;
    private final String applicationDescription;
    private final String appIdForNotification;

    public ApiConfiguration(String applicationId, String applicationDescription, String appIdForNotification) {
        this.applicationId = applicationId;
        this.applicationDescription = applicationDescription;
        this.appIdForNotification = appIdForNotification;
    }

    public String applicationId() {
        return applicationId;
    }

    public String applicationDescription() {
        return applicationDescription;
    }

    public String appIdForNotification() {
        return appIdForNotification;
    }

    private NfcParameters nfcParameters = new NfcParameters.Builder().build();

    /** How the HCE service answers NFC readers. */
    public NfcParameters nfcParameters() {
        return nfcParameters;
    }

    /** Builds a configuration; notifications are named by the application id. */
    public static class Builder {
        private String applicationId;
        private String applicationDescription = "";
        private NfcParameters nfcParameters = new NfcParameters.Builder().build();

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public Builder setNfcParameters(NfcParameters nfcParameters) {
            this.nfcParameters = nfcParameters;
            return this;
        }

        /** @throws IllegalArgumentException when no application id was set */
        public ApiConfiguration build() {
            if (applicationId == null || applicationId.isEmpty()) {
                throw new IllegalArgumentException("An application id is required");
            }
            ApiConfiguration configuration = new ApiConfiguration(applicationId, applicationDescription, applicationId);
            configuration.nfcParameters = nfcParameters;
            return configuration;
        }
    }
}
