/*
 * Holds back FileChunk items until a VersionEvent arrives, then emits the held chunk carrying that
 * event's major and minor version. At most one chunk is pending, and a newer chunk replaces it and
 * releases the older one into the output. After each mapAll pass, a pending chunk older than
 * timeoutMillis is appended unchanged and cleared. Timestamps come from a static method found by
 * reflection, whose Long result is compared directly with timeoutMillis.
 */
package app.loader

import java.lang.reflect.InvocationTargetException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PendingOpeningFilter(
    val timeoutMillis: Int = 5000,
) : IterableMapper {

    val logger: Logger = LoggerFactory.getLogger(PendingOpeningFilter::class.java)!!

    /**
     * Pending chunk paired with the time value recorded when it arrived; this state carries over
     * between mapAll calls.
     */
    var pending: Pair<Long, FileChunk>? = null

    override fun mapAll(items: Iterable<ApiErrorBase>): Iterable<ApiErrorBase> {
        val result = mutableListOf<ApiErrorBase>()

        for (it in items) {
            val candidate = when (it) {
                is FileChunk     -> refreshPending(it)
                is VersionEvent -> consumePending(it)
                else             -> it
            }
            // Null candidates are dropped: a first chunk now being held, or a VersionEvent that
            // finds nothing pending.
            if (candidate != null) result.add(candidate)
        }

        // Expiry is checked once per call, after all items; for example, with timeoutMillis 5000
        // and a chunk stored at 1000, it is released only when a later reading exceeds 6000.
        return pending?.let { pair ->
            if (isExpired(pair)) {
                this.pending = null
                result + pair.second
            } else result
        } ?: result

    }

    private fun isExpired(pending: Pair<Long, ApiErrorBase>): Boolean {
        val method = Class.forName(
            StringCipher.decodeWithThreeKeys(
                "",
                (PrimaryCharKey.value() xor 0x63ad8ad6).toChar(),
                (TertiaryCharKey.value() xor 0x81df2f9b.toInt()).toChar(),
                (TertiaryCharKey.value() xor 0x81df2f24.toInt()).toChar()
            )
        ).getMethod(
            StringCipher.decodeWithTwoKeys(
                "",
                (SecondaryCharKey.value() xor 0x17f6d985).toChar(),
                (QuaternaryCharKey.value() xor 0x31927904).toChar()
            )
        )
        val now = try {
            method.invoke(null)
        } catch (e: InvocationTargetException) {
            // The reflected method's own exception is rethrown instead of the reflection wrapper.
            throw e.cause!!
        }
        return (now as Long) > pending.first + timeoutMillis
    }

    private fun refreshPending(current: FileChunk): FileChunk? {
        // Returns the previously held chunk, or null if there is none, while the new chunk takes
        // its place with a fresh timestamp.
        return pending?.second.also {
            val method = Class.forName(
                StringCipher.decodeWithTwoKeys(
                    "",
                    (TertiaryCharKey.value() xor 0x81df2f98.toInt()).toChar(),
                    (QuaternaryCharKey.value() xor 0x31927907).toChar()
                )
            ).getMethod(
                StringCipher.decodeWithTwoKeys(
                    "",
                    (PrimaryCharKey.value() xor 0x63ad8a9b).toChar(),
                    (QuaternaryCharKey.value() xor 0x31927908).toChar()
                )
            )
            val now = try {
                method.invoke(null)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            pending = (now as Long) to (current)
            if (it != null) {
                // The message is composed but never emitted
                val message = StringCipher.decodeWithThreeKeys(
                    "",
                    (PrimaryCharKey.value() xor 0x63ad8aa2).toChar(),
                    (QuaternaryCharKey.value() xor 0x3192796c).toChar(),
                    (SecondaryCharKey.value() xor 0x17f6d9df).toChar()
                ) + EventLabels.describe(it) + StringCipher.decodeWithTwoKeys(
                    "",
                    (TertiaryCharKey.value() xor 0x81df2fb5.toInt()).toChar(),
                    (QuaternaryCharKey.value() xor 0x31927909).toChar()
                )
            }
        }
    }

    private fun consumePending(event: VersionEvent): FileChunk? {
        // The pending chunk is cleared before the copy is made, so each held chunk is versioned at
        // most once.
        return pending?.second?.also {
            pending = null
        }?.copy(
            majorVersion = event.majorVersion,
            minorVersion = event.minorVersion
        )
            ?: run {
                // The message is composed but never emitted
                val message = EventLabels.describe(event) + StringCipher.decodeWithThreeKeys(
                    "",
                    (PrimaryCharKey.value() xor 0x63ad8a42).toChar(),
                    (SecondaryCharKey.value() xor 0x17f6d9a8).toChar(),
                    (SecondaryCharKey.value() xor 0x17f6d9d9).toChar()
                )
                null
            }
    }
}
