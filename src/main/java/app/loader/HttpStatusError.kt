/*
 * Builds an HTTP-status error through the CacheSettings superclass with category HTTP_STATUS,
 * carrying the status code plus an error-code entry.
 */
package app.loader

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

internal class HttpStatusError : CacheSettings {

    /**
     * Without an InternalErrorCode the error-code entry is the integer 0; for example, status 404
     * gives the pairs (httpStatusKey, 404) and (errorCodeKey, 0).
     */
    constructor(httpStatus: Int) : super(
        ApiErrorBase.ErrorCategory.HTTP_STATUS,
        httpStatusKey to httpStatus,
        errorCodeKey to 0
    )

    /**
     * Here the error-code entry is the enum constant's name string rather than an integer.
     */
    constructor(httpStatus: Int, status: InternalErrorCode) : super(
        ApiErrorBase.ErrorCategory.HTTP_STATUS,
        httpStatusKey to httpStatus,
        errorCodeKey to status.name
    )

    companion object {
        // Keys are decoded once, then overwritten with their final values.
        private var httpStatusKey: String = StringDecoder.decodeTriple("", (0x17f6d9bf xor XorKeyWithMasks.maskKey()).toChar(), (0x63ad8ad4 xor BitMaskProvider.bitMask()).toChar(), (0x31927901 xor XorKeySource.xorKey()).toChar())
        private var errorCodeKey: String = StringDecoder.decodePair("", (0x319279ce xor XorKeySource.xorKey()).toChar(), (0x17f6d9d2 xor XorKeyWithMasks.maskKey()).toChar())

        // Runs after the two initializers above, so the values assigned here replace theirs before
        // any constructor reads the keys.
        init {
            httpStatusKey = StringDecoder.decodePair("", (0x31927911 xor XorKeySource.xorKey()).toChar(), (0x63ad8a3c xor BitMaskProvider.bitMask()).toChar())
            errorCodeKey = StringDecoder.decodePair("", (0x17f6d923 xor XorKeyWithMasks.maskKey()).toChar(), (0x17f6d9de xor XorKeyWithMasks.maskKey()).toChar())
        }
    }
}
