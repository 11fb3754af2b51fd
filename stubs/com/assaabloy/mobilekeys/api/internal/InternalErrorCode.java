// Stand-in for the mobile-keys SDK's internal error codes (outside code no registry serves); not the
// vendor's code. Holds the codes the project's files name.
package com.assaabloy.mobilekeys.api.internal;

public enum InternalErrorCode {
    API_SESSION_CLOSED,
    DATA_STORAGE_DECRYPTION_FAILED,
    DATA_STORAGE_ENCRYPTION_FAILED,
    ENDPOINT_ERROR,
    INTERNAL_ERROR,
    SDK_BUSY,
    SECURE_ELEMENT_ERROR,
    SERVER_COMMUNICATION_FAILED,
    UNKNOWN_ERROR;

    /**
     * The code for a failed server answer's HTTP status: the server's own failures and gateway
     * errors are communication failures, a refused or unknown endpoint is an endpoint error.
     */
    public static InternalErrorCode fromStatusCode(int httpStatus) {
        if (httpStatus >= 500 || httpStatus == 408) {
            return SERVER_COMMUNICATION_FAILED;
        }
        if (httpStatus == 401 || httpStatus == 403 || httpStatus == 404 || httpStatus == 410) {
            return ENDPOINT_ERROR;
        }
        if (httpStatus == 409 || httpStatus == 429) {
            return SDK_BUSY;
        }
        return UNKNOWN_ERROR;
    }
}
