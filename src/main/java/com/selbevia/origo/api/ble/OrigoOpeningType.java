package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

/**
 * How a reader was opened, under the mobile-keys API's names.
 */
public enum OrigoOpeningType {
    PROXIMITY,
    PROXIMITY_ENHANCED,
    MOTION,
    SEAMLESS,
    UNKNOWN;

    /**
     * The Origo type of the same name; a null or unknown type gives UNKNOWN.
     */
    public static OrigoOpeningType fromOpeningType(OpeningType type) {
        if (type == null) {
            return UNKNOWN;
        }
        // Matched by name. A mobile-keys type without an Origo constant of the same spelling gives
        // UNKNOWN.
        for (OrigoOpeningType origoType : values()) {
            if (origoType.name().equals(type.name())) {
                return origoType;
            }
        }
        return UNKNOWN;
    }
}
