/*
 * Builds error records for a counted AKE operation, passing a category plus an HTTP-status entry
 * and a status entry to the CacheSettings base. The category depends on the attempt count: counts
 * above a limit of two map to an over-limit category, and lower counts map to a per-count code.
 * The companion object holds the entry keys and the limit shared by both constructors.
 */
package app.loader

import app.loader.ApiErrorBase.ErrorCategory
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

class AkeError : CacheSettings {
    /**
     * With no internal error code, the status entry is the integer 0.
     */
    constructor(httpStatus :Int, akeCount: Int) : super(
        categoryFor(akeCount),
        httpStatusKey to httpStatus,
        statusKey to 0
    )

    /**
     * The status entry holds the enum constant's name string.
     */
    constructor(httpStatus :Int, akeCount: Int, status: InternalErrorCode) : super(
        categoryFor(akeCount),
        httpStatusKey to httpStatus,
        statusKey to status.name
    )

    companion object {
        // Counts strictly greater than this value count as over the limit, so 3 is over it and 2
        // is not.
        private var maxCount = 2
        private var httpStatusKey: String
 = StringDecoder.decodeChars("", (ConstantSourceD.constA() xor 0x81df2f9d.toInt()).toChar(), (CharMixerTwo.mixA() xor 0x17f6d9a7).toChar(), (BitMaskProvider.bitA() xor 0x63ad8a30).toChar())
        private var statusKey: String
 = StringDecoder.decodeChars("", (CharMixerTwo.mixA() xor 0x17f6d946).toChar(), (CharMixerTwo.mixA() xor 0x17f6d941).toChar(), (XorKeyA.xorA() xor 0x31927906).toChar())

        // Runs after the property initializers above, so the values assigned here are the ones the
        // constructors use.
        init {
            httpStatusKey = StringDecoder.decodeChars("", (BitMaskProvider.bitA() xor 0x63ad8a35).toChar(), (BitMaskProvider.bitA() xor 0x63ad8a80).toChar(), (BitMaskProvider.bitA() xor 0x63ad8a31).toChar())
            statusKey = StringDecoder.decodeChars("", (BitMaskProvider.bitA() xor 0x63ad8a6c).toChar(), (CharMixerTwo.mixA() xor 0x17f6d958).toChar(), (BitMaskProvider.bitA() xor 0x63ad8a30).toChar())
            maxCount = 2
        }

        private fun categoryFor(akeCount: Int): ErrorCategory {
            return if (akeCount > maxCount) {
                ErrorCategory.OVER_LIMIT_CODE
            } else {
                // Appends the count to a fixed prefix and looks up the category by that string, so
                // an akeCount of 1 looks up the prefix followed by "1".
                ErrorCategory.fromCode(StringDecoder.decodeTail("", (ConstantSourceD.constA() xor 0x81df2fd3.toInt()).toChar(), (XorKeyA.xorA() xor 0x31927907).toChar()) + akeCount)
            }
        }
    }


}
