package app.loader

import com.assaabloy.seos.access.domain.SeosInputStream
import com.assaabloy.seos.access.domain.SeosObject
import com.assaabloy.seos.access.domain.SeosTag

/**
 * A BER-TLV data object and the objects nested in it (constructed tags are read into), found by tag:
 * e.g. the dynamic authentication template of GENERAL AUTHENTICATE and its data objects.
 */
class TlvParser private constructor(private val objects: List<SeosObject>) {

    /** One data object with this tag and value. */
    constructor(tag: SeosTag, value: ByteArray) : this(listOf(SeosObject(tag, value)))

    /**
     * Filled by collect with outer objects first and then nested ones. putIfAbsent keeps the first
     * value for a repeated tag, so 0x82 at the top level wins over a 0x82 inside a template.
     */
    private val values: Map<SeosTag, ByteArray> = LinkedHashMap<SeosTag, ByteArray>().also { collect(objects, it) }

    fun hasTag(tag: SeosTag): Boolean = values.containsKey(tag)

    /** The value of the first object with the tag. */
    fun tagBytes(tag: SeosTag): ByteArray =
        values[tag]?.clone() ?: throw NoSuchElementException("No data object $tag")

    /** The objects, encoded again. */
    fun toBytes(): ByteArray = objects.fold(ByteArray(0)) { all, item -> all + item.tlvEncode() }

    companion object {
        // Data objects of the dynamic authentication template (ISO/IEC 7816-4)
        @JvmField val WITNESS_TAG = SeosTag(0x80)
        @JvmField val CHALLENGE_TAG = SeosTag(0x81)
        @JvmField val RESPONSE_TAG = SeosTag(0x82)
        @JvmField val EXPONENTIAL_TAG = SeosTag(0x85)

        /** The objects of the bytes; an object cut short fails with an IOException. */
        @JvmStatic
        fun parse(bytes: ByteArray): TlvParser = TlvParser(read(bytes))

        private fun read(bytes: ByteArray): List<SeosObject> {
            val input = SeosInputStream(bytes)
            // Reading stops at the first null that readObject returns.
            return generateSequence { input.readObject() }.toList()
        }

        private fun collect(objects: List<SeosObject>, into: MutableMap<SeosTag, ByteArray>) {
            for (item in objects) {
                into.putIfAbsent(item.seosTag(), item.seosData())
                // A constructed object's value is parsed again, so its nested objects can be found
                // by tag too. The recursion depth follows the nesting. Example: tag 0x7C has bit
                // 0x20 set and is read into, while 0x82 does not have it.
                if (isConstructed(item.seosTag())) {
                    collect(read(item.seosData()), into)
                }
            }
        }

        // Bit 6 of a tag's first byte marks a constructed object
        private fun isConstructed(tag: SeosTag): Boolean = (tag.toBytes()[0].toInt() and 0x20) != 0
    }
}
