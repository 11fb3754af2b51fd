/*
 * Builds a cause-status API error with two entries, the exception's stack trace text and the
 * described error code, under keys held in the companion.
 */
package app.loader

import app.loader.ApiErrorBase.ErrorCategory

internal class CauseStatusError : ApiErrorBase {

    /**
     * Passes category CAUSE_STATUS and two key/value pairs to ApiErrorBase; the keys are read
     * here, after companion initialization has already assigned their final values.
     */
    constructor(errorCode: ErrorCodeType, e: Exception) : super(
        ErrorCategory.CAUSE_STATUS,
        causeKey to stackTraceToString(e),
        detailsKey to errorCode.describe()
    )

    companion object {
        // Keys are decoded once, then overwritten with their final values.
        private var causeKey: String = StringDecoder.decodeTriple("", (0x17f6d99c xor XorKeyWithMasks.maskKey()).toChar(), (0x81df2f78.toInt() xor ConstantSource.constant()).toChar(), (0x63ad8a33 xor BitMaskProvider.bitMask()).toChar())
        private var detailsKey: String = StringDecoder.decodePair("", (0x17f6d949 xor XorKeyWithMasks.maskKey()).toChar(), (0x63ad8a31 xor BitMaskProvider.bitMask()).toChar())

        // Property initializers and init blocks run in declaration order, so these assignments
        // come last and are the key values every constructor sees.
        init {
            causeKey = StringDecoder.decodePair("", (0x81df2fcb.toInt() xor ConstantSource.constant()).toChar(), (0x63ad8a32 xor BitMaskProvider.bitMask()).toChar())
            detailsKey = StringDecoder.decodeTriple("", (0x17f6d9cb xor XorKeyWithMasks.maskKey()).toChar(), (0x63ad8ac3 xor BitMaskProvider.bitMask()).toChar(), (0x63ad8a37 xor BitMaskProvider.bitMask()).toChar())
        }
    }
}
