package app.loader

/*
 * Decoders of the hidden strings, as StringDecoder. The hidden strings were left empty and are not
 * decoded: every method gives back the text it is given.
 */
object StringCodec {
    /**
     * The keys are ignored and the text comes back unchanged.
     */
    @JvmStatic fun decodeChars(text: String, vararg keys: Char): String = text
    @JvmStatic fun decodeTail(text: String, vararg keys: Char): String = text
}
