package app.loader

import org.bouncycastle.util.encoders.Base64

/**
 * Stores a list of byte arrays as one string: each array in Base64, separated by commas.
 */
object Base64Codec {
    private const val SEPARATOR = ","

    @JvmStatic
    fun encodeToString(arrays: Array<ByteArray>): String =
        arrays.joinToString(SEPARATOR) { Base64.toBase64String(it) }

    @JvmStatic
    fun decodeFromString(text: String): Array<ByteArray> =
        if (text.isEmpty()) emptyArray() else text.split(SEPARATOR).map { Base64.decode(it) }.toTypedArray()
}
