/*
 * Builds general API errors that always use the default category, recording the HTTP status and an
 * internal status under keys held in the companion object. A third constructor passes a key
 * reference and arbitrary key/value pairs straight to the CacheSettings base, for subclasses that
 * need other entries.
 */
package app.loader

import app.loader.ApiErrorBase.ErrorCategory
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

open class ApiError : CacheSettings {
    /**
     * Without an internal error code, the status entry is the integer 0.
     */
    constructor(httpStatus :Int) : super(
        ErrorCategory.DEFAULT_CODE,
        httpStatusKey to httpStatus,
        statusKey to 0
    )
    
    /**
     * The status entry stores the error code's enum name.
     */
    constructor(httpStatus: Int, status: InternalErrorCode) : super(
        ErrorCategory.DEFAULT_CODE,
        httpStatusKey to httpStatus,
        statusKey to status.name
    )

    constructor(keyRef: SettingsProvider.KeyRef, vararg pairs: Pair<String, Any>) : super(keyRef, *pairs)

    companion object {
        private var httpStatusKey: String
 = StringDecoder.decodeTail("", (CharMixerTwo.mixA() xor 0x17f6d90d).toChar(), (XorKeyA.xorA() xor 0x31927902).toChar())
        private var statusKey: String
 = StringDecoder.decodeTail("", (CharMixerTwo.mixA() xor 0x17f6d9b5).toChar(), (CharMixerTwo.mixA() xor 0x17f6d9d9).toChar())

        // Runs after the initializers, so these are the key strings the constructors actually
        // read.
        init {
            httpStatusKey = StringDecoder.decodeTail("", (CharMixerTwo.mixA() xor 0x17f6d99c).toChar(), (ConstantSourceD.constA() xor 0x81df2f27.toInt()).toChar())
            statusKey = StringDecoder.decodeTail("", (ConstantSourceD.constA() xor 0x81df2fbe.toInt()).toChar(), (CharMixerTwo.mixA() xor 0x17f6d9d8).toChar())
        }
    }
}
