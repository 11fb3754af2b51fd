// Stand-in for the mobile-keys SDK's public exception (outside code no registry serves); not the
// vendor's code.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.seos.access.apdu.StatusWord;

public class MobileKeysException extends Exception {
    private final MobileKeysApiErrorCode errorCode;

    public MobileKeysException(String message, MobileKeysApiErrorCode errorCode, Throwable cause, StatusWord statusWord) {
        super(statusWord == null ? message : message + " (" + statusWord.toHexString() + ")", cause);
        this.errorCode = errorCode;
    }

    /** A failure with an internal code: the public code of the same name, else INTERNAL_ERROR. */
    public MobileKeysException(InternalErrorCode internalCode, Throwable cause, String detail) {
        super(detail != null ? internalCode + ": " + detail : String.valueOf(internalCode), cause);
        MobileKeysApiErrorCode code = MobileKeysApiErrorCode.INTERNAL_ERROR;
        for (MobileKeysApiErrorCode candidate : MobileKeysApiErrorCode.values()) {
            if (internalCode != null && candidate.name().equals(internalCode.name())) {
                code = candidate;
            }
        }
        this.errorCode = code;
    }

    public MobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }
}
