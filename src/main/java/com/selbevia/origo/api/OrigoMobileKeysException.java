package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKeysException;

/**
 * A failed mobile-keys operation, with the Origo error code of its cause.
 */
public class OrigoMobileKeysException extends Exception {

    private final OrigoMobileKeysApiErrorCode errorCode;

    public OrigoMobileKeysException(MobileKeysException cause) {
        // cause must not be null; its message and error code are taken over, and it stays the
        // chained cause.
        super(cause.getMessage(), cause);
        this.errorCode = OrigoMobileKeysApiErrorCode.fromMobileKeysApiErrorCode(cause.getErrorCode());
    }

    public OrigoMobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }
}
