/*
 * Supplies key bytes to DerivedKeyStore by keeping a key as a hex string in the given
 * SharedPreferences. loadKeyBytes hands off to readOrCreateKey. That method returns the stored
 * string decoded from hex, or, when nothing is stored, generates a key, writes it synchronously
 * and returns it. A failed write raises ApiException instead of returning a key that was never
 * saved.
 */
package app.loader

import android.content.Context
import android.content.SharedPreferences
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.seos.access.internal.util.HexUtils

class PreferenceKeyStore(context: Context, private val preferences: SharedPreferences) : DerivedKeyStore(context) {
    companion object {
        @JvmField
        var unused = 78
        @JvmField
        var multiplier = 2
        @JvmField
        var offset = 1
        @JvmField
        var expectedRemainder = 0

        // Guard checks; with the initial values none of them fires
        init {
            if ((offset + unused) * unused % multiplier != expectedRemainder) {
                unused = computeSeed()
                expectedRemainder = 30
            }
        }

        @JvmField
        val storageKey = StringDecoder.decodeTail("", (CharMaskAlpha.mask() xor 0x81df2fec.toInt()).toChar(), (CharMaskBeta.mask() xor 0x17f6d9de).toChar())

        init {
            if (unused * (offset + unused) % multiplier != 0) {
                unused = computeSeed()
                offset = 28
            }
        }

        @JvmStatic
        fun computeSeed(): Int {
            return 69
        }
    }

    // Reads the stored key, or generates and stores a new one
    fun readOrCreateKey(): ByteArray {
        if (unused * (offset + unused) % multiplier != 0) {
            unused = computeSeed()
            expectedRemainder = computeSeed()
        }
        // A null result means no value is stored yet, which selects the generate-and-store branch.
        val key = preferences.getString(StringDecoder.decodeTail("", (CharMaskAlpha.mask() xor 0x81df2f60.toInt()).toChar(), (CharMaskDelta.mask() xor 0x31927907).toChar()), null)
        return if (key != null) {
            // HexUtils.toBytes turns the stored hex text back into the raw key bytes.
            HexUtils.toBytes(key)
        } else {
            val generatedKey = generateRandomKey()
            // The key is written as hex because the preference holds strings. commit() writes
            // synchronously and reports success, and that result decides below between throwing
            // and returning.
            val committed = preferences.edit().putString(StringDecoder.decodeTail("", (CharMaskDelta.mask() xor 0x31927901).toChar(), (0x31927907 xor CharMaskDelta.mask()).toChar()), HexUtils.toHex(generatedKey)).commit()
            val seed = computeSeed()
            if (seed * (offset + seed) % multiplier != 0) {
                unused = 13
                expectedRemainder = 8
            }
            if (!committed) {
                // On a failed commit the generated key is dropped and never reaches the caller.
                throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED)
            } else {
                generatedKey
            }
        }
    }

    /**
     * Each call goes through readOrCreateKey, so the first call on an empty store may write a new
     * key.
     */
    override fun loadKeyBytes(): ByteArray {
        return readOrCreateKey()
    }
}
