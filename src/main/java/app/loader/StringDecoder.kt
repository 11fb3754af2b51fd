/*
 * Three objects of string functions, StringDecoder, StringCipher and TextDecoder, whose methods
 * all take a text plus any number of key chars and return that text. No method reads its keys, so
 * neither their values nor how many are passed change the result.
 */
package app.loader

/*
 * Decoders of the hidden strings. The hidden strings were left empty and are not decoded:
 * every method gives back the text it is given.
 */

object StringDecoder {
    /**
     * The keys may be left out: decode("abc") and decode("abc", 'k', 'q') both give back "abc".
     */
    @JvmStatic fun decode(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeCharPair(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeChars(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeCharsThreeKeys(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodePair(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeShifted(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeShort(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeTail(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeThreeKeys(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeTriple(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeTwoKeys(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeWith2Keys(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeWith3Keys(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeWithThreeKeys(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeWithTwoKeys(text: String, vararg keys: Char): String = text
}

/**
 * Same contract as StringDecoder: decrypt takes the same arguments as decode and likewise returns
 * its text unchanged.
 */
object StringCipher {
    @JvmStatic fun decode(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeChars(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeTail(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeThree(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeTwo(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeWithThreeKeys(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeWithTwoKeys(text: String, vararg keys: Char): String = text
    @JvmStatic fun decrypt(text: String, vararg keys: Char): String = text
}

/**
 * Both methods here pass the text through unchanged, whatever keys they are given.
 */
object TextDecoder {
    @JvmStatic fun decodeThree(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeTwo(text: String, vararg keys: Char): String = text
}
