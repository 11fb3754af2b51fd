// Stand-in for the mobile-keys SDK's internal exception (outside code no registry serves);
// not the vendor's code.
package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;

public class ApiException extends RuntimeException {
    private final InternalErrorCode errorCode;
    private final String errorStatus;

    public ApiException(InternalErrorCode errorCode) {
        this(errorCode, null, null);
    }

    public ApiException(InternalErrorCode errorCode, Throwable cause) {
        this(errorCode, cause, null);
    }

    public ApiException(InternalErrorCode errorCode, String errorStatus) {
        this(errorCode, null, errorStatus);
    }

    public ApiException(InternalErrorCode errorCode, Throwable cause, String errorStatus) {
        super(errorStatus != null ? errorCode + ": " + errorStatus : String.valueOf(errorCode), cause);
        this.errorCode = errorCode;
        this.errorStatus = errorStatus;
    }

    public InternalErrorCode getErrorCode() {
        return errorCode;
    }

    /** The detail given with the code, or null. */
    public String getErrorStatus() {
        return errorStatus;
    }
}
