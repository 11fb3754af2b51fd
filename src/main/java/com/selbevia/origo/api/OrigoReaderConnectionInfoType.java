package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/**
 * What a reader's HCE session reports besides its opening and closing, under the mobile-keys API's
 * names.
 */
public enum OrigoReaderConnectionInfoType {
    INFO_NO_INFO,
    INFO_KEY_SENT,
    INFO_NO_KEY,
    INFO_UNSUPPORTED_COMMAND;

    /**
     * The Origo type of the same name; a null or unknown type gives INFO_NO_INFO.
     */
    public static OrigoReaderConnectionInfoType fromReaderConnectionInfoType(ReaderConnectionInfoType type) {
        if (type == null) {
            return INFO_NO_INFO;
        }
        // Matched by constant name, so a mobile-keys type with no Origo constant of the same
        // spelling falls through to INFO_NO_INFO.
        for (OrigoReaderConnectionInfoType origoType : values()) {
            if (origoType.name().equals(type.name())) {
                return origoType;
            }
        }
        return INFO_NO_INFO;
    }
}
