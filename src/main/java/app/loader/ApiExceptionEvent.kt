/*
 * Turns an optional ApiException and optional sequence number into an API_ERROR event for
 * CacheSettings. buildPairs runs while the constructor is delegating and returns two pairs: a
 * message made of an optional sequence prefix plus the stack trace, and the error code name. The
 * companion decodes the three keys in its property initializers, and its init block then
 * overwrites them.
 */
package app.loader

import com.assaabloy.mobilekeys.api.internal.util.ApiException
import java.util.Collections

internal class ApiExceptionEvent(exception: ApiException?, sequence: Int?) : CacheSettings(ApiErrorBase.ErrorCategory.API_ERROR, *buildPairs(exception, sequence))
{
    /**
     * A one-entry immutable map of defaultKey to 1 is built again on each read.
     */
    override val defaults: Map<String, Number>
    get() = Collections.singletonMap(defaultKey, 1)

    companion object {

        private var codeKey = StringCipher.decodeChars("", (KeySeed.value() xor 0x31927952).toChar(), (KeyOffset.value() xor 0x81df2f24.toInt()).toChar(), (KeyMask.value() xor 0x63ad8a30).toChar())
        private var messageKey = StringCipher.decodeTail("", (KeyShift.value() xor 0x17f6d925).toChar(), (KeyMask.value() xor 0x63ad8a31).toChar())
        private var defaultKey = StringCipher.decodeTail("", (KeyShift.value() xor 0x17f6d9ed).toChar(), (KeySeed.value() xor 0x31927904).toChar())

        // The keys are decoded again; these values are the ones in use.
        init {
            codeKey = StringCipher.decodeChars("", (KeySeed.value() xor 0x3192791c).toChar(), (KeyShift.value() xor 0x17f6d93b).toChar(), (KeySeed.value() xor 0x31927903).toChar())
            messageKey = StringCipher.decodeChars("", (KeyMask.value() xor 0x63ad8a3a).toChar(), (KeySeed.value() xor 0x319279c4).toChar(), (KeyOffset.value() xor 0x81df2f27.toInt()).toChar())
            defaultKey = StringCipher.decodeTail("", (KeySeed.value() xor 0x3192797c).toChar(), (KeyMask.value() xor 0x63ad8a35).toChar())
        }

        // Null inputs give empty strings rather than failing. With both null, the message and the
        // code are both empty.
        private fun buildPairs(exception: ApiException?, sequence: Int?): Array<Pair<String, String>> {
            val who = buildString {
                // The sequence number sits between two decoded strings. A null sequence adds
                // nothing.
                append(sequence?.let { StringCipher.decodeTail("", (KeySeed.value() xor 0x31927915).toChar(), (KeyOffset.value() xor 0x81df2f22.toInt()).toChar()) + sequence + StringCipher.decodeTail("", (KeySeed.value() xor 0x319279d3).toChar(), (KeyShift.value() xor 0x17f6d9dc).toChar()) } ?: "")
            }
            val msg = exception?.let { StackTraces.stackTraceToString(exception) } ?: ""
            val appCode = exception?.errorCode?.name ?: ""

            // The message pair is placed first and the code pair second, and they reach
            // CacheSettings as varargs.
            return arrayOf(messageKey to who + msg, codeKey to appCode)
        }
    }

    /**
     * Sequence stays null here, so the message carries no sequence prefix.
     */
    constructor(exception: ApiException?): this(exception, null)
}
