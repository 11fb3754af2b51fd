/*
 * Works as an ItemMapper that hands each ApiErrorBase back unchanged. Per item, it concatenates a
 * decoded prefix with the item's key and values.
 */
package app.loader

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class StepReporter : ItemMapper {
    /**
     * The non-null assertion makes construction throw if the factory ever returns null.
     */
    val logger: Logger = LoggerFactory.getLogger(StepReporter::class.java)!!

    /**
     * Returns the same item it receives, so the result is never null even though the type allows
     * it.
     */
    override fun transform(item: ApiErrorBase): ApiErrorBase? {
        // The message is built but not used
        val msg = StringDecoder.decodeWithTwoKeys("",
            (QuaternaryKeySeed.seed() xor 0x81df2ff4.toInt()).toChar(),
            (PrimaryKeySeed.seed() xor 0x31927909).toChar()) + item.keyRef.key() + item.values
        return item
    }
}
