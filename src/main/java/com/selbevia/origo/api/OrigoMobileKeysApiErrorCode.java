package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;

/**
 * Error codes of the Origo layer: those of the mobile-keys API under the same names, and the
 * ORIGO_ ones of the layer's own HTTP calls.
 */
public enum OrigoMobileKeysApiErrorCode {
    INVALID_INVITATION_CODE,
    DEVICE_NOT_ELIGIBLE,
    SERVER_UNREACHABLE,
    SDK_INCOMPATIBLE,
    ENDPOINT_NOT_SETUP,
    DEVICE_SETUP_FAILED,
    SDK_BUSY,
    INTERNAL_ERROR,
    VAULT_CORRUPT,
    /**
     * Apart from ORIGO_UNKNOWN_ERROR, the codes from here down are the ones origoApiErrorCode
     * gives.
     */
    ORIGO_NO_ERROR,
    ORIGO_NETWORK_ERROR,
    ORIGO_SERVER_ERROR,
    ORIGO_INVALID_APP_NAME,
    ORIGO_UNKNOWN_ERROR;

    /**
     * The Origo code of the same name; a code the layer does not know gives ORIGO_UNKNOWN_ERROR.
     */
    public static OrigoMobileKeysApiErrorCode fromMobileKeysApiErrorCode(MobileKeysApiErrorCode code) {
        if (code == null) {
            return ORIGO_UNKNOWN_ERROR;
        }
        // Matching is by name, so renaming a constant here makes that code map to
        // ORIGO_UNKNOWN_ERROR.
        for (OrigoMobileKeysApiErrorCode origoCode : values()) {
            if (origoCode.name().equals(code.name())) {
                return origoCode;
            }
        }
        return ORIGO_UNKNOWN_ERROR;
    }

    /**
     * The code of an HTTP call's result: -1 (no response) is a network error, 2xx no error, 401 and
     * 403 an application the server does not accept, 5xx a server error, anything else unknown.
     */
    public static OrigoMobileKeysApiErrorCode origoApiErrorCode(int httpCode) {
        if (httpCode == -1) {
            return ORIGO_NETWORK_ERROR;
        }
        // For example, 204 gives ORIGO_NO_ERROR, 503 gives ORIGO_SERVER_ERROR, and 302 and 404
        // both give ORIGO_UNKNOWN_ERROR.
        if (httpCode >= 200 && httpCode < 300) {
            return ORIGO_NO_ERROR;
        }
        if (httpCode == 401 || httpCode == 403) {
            return ORIGO_INVALID_APP_NAME;
        }
        if (httpCode >= 500 && httpCode < 600) {
            return ORIGO_SERVER_ERROR;
        }
        return ORIGO_UNKNOWN_ERROR;
    }
}
