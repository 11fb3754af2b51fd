/*
 * Carries the StatusWord that caused a failure and exposes it as statusWord. Each constructor
 * stores the same value it also passes to the superclass.
 */
package app.loader

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.assaabloy.seos.access.apdu.StatusWord

class StatusWordException : MobileKeysException {
    val statusWord: StatusWord

    /**
     * Takes the error code from the wrapped MobileKeysException instead of INTERNAL_ERROR.
     */
    constructor(message: String, cause: MobileKeysException, errorCode: StatusWord) : super(message, cause.errorCode, cause, errorCode) {
        statusWord = errorCode
    }

    /**
     * A null cause only fits the Throwable? overload, so the error code becomes INTERNAL_ERROR.
     */
    constructor(message: String, errorCode: StatusWord) : this(message, null, errorCode)

    constructor(message: String, cause: Throwable?, errorCode: StatusWord) : super(message, MobileKeysApiErrorCode.INTERNAL_ERROR, cause, errorCode) {
        statusWord = errorCode
    }
}
