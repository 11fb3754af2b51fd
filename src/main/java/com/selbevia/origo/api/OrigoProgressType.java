package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ProgressType;

/**
 * Kinds of transaction steps, under the mobile-keys API's names.
 */
public enum OrigoProgressType {
    ENDPOINT_SETUP,
    ENDPOINT_TEARDOWN,
    ENDPOINT_UPDATE,
    MOBILE_KEY_ISSUE,
    MOBILE_KEY_UPDATE,
    MOBILE_KEY_REVOKE,
    UNKNOWN;

    /**
     * The Origo type of the same name; a null or unknown type gives UNKNOWN.
     */
    public static OrigoProgressType fromProgressType(ProgressType type) {
        if (type == null) {
            return UNKNOWN;
        }
        for (OrigoProgressType origoType : values()) {
            // Matching is by name, so constants must keep the API's spelling; any name missing
            // here maps to UNKNOWN.
            if (origoType.name().equals(type.name())) {
                return origoType;
            }
        }
        return UNKNOWN;
    }
}
