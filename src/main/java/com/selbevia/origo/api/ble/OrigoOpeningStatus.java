package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;

/**
 * How an opening ended, under the mobile-keys API's names.
 */
public enum OrigoOpeningStatus {
    SUCCESS,
    BUSY,
    TIMED_OUT,
    BLUETOOTH_COMMUNICATION_FAILED,
    READER_FAILURE,
    UNKNOWN;

    /**
     * The Origo status of the same name; a null or unknown status gives UNKNOWN.
     */
    public static OrigoOpeningStatus fromOpeningStatus(OpeningStatus status) {
        if (status == null) {
            return UNKNOWN;
        }
        // Compared by name, so a constant added here only matches when the mobile-keys enum has
        // one spelled the same.
        for (OrigoOpeningStatus origoStatus : values()) {
            if (origoStatus.name().equals(status.name())) {
                return origoStatus;
            }
        }
        return UNKNOWN;
    }
}
