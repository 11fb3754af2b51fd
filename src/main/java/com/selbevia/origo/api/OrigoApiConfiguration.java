/*
 * Wraps the mobile-keys library's ApiConfiguration so that callers build it through Origo types.
 * The Builder forwards each setter to a library builder, and build() wraps that builder's result.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.selbevia.origo.api.hce.OrigoNfcConfiguration;

/**
 * The application's settings for the mobile-keys API.
 */
public class OrigoApiConfiguration {

    private final ApiConfiguration apiConfiguration;

    /**
     * Private, so instances come only from Builder.build().
     */
    private OrigoApiConfiguration(ApiConfiguration apiConfiguration) {
        this.apiConfiguration = apiConfiguration;
    }

    public ApiConfiguration getApiConfiguration() {
        return apiConfiguration;
    }

    public static class Builder {
        private final ApiConfiguration.Builder builder = new ApiConfiguration.Builder();

        public Builder setApplicationId(String applicationId) {
            builder.setApplicationId(applicationId);
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            builder.setApplicationDescription(applicationDescription);
            return this;
        }

        public Builder setNfcParameters(OrigoNfcConfiguration nfcConfiguration) {
            // Only the library NFC parameters held by the Origo configuration are passed on; a
            // null configuration throws NullPointerException here.
            builder.setNfcParameters(nfcConfiguration.getNfcParameters());
            return this;
        }

        public OrigoApiConfiguration build() {
            return new OrigoApiConfiguration(builder.build());
        }
    }
}
