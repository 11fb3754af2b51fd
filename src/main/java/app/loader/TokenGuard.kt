/*
 * Guards one exclusive token with a time gate. acquire hands it to an owner only when nobody holds
 * it and the release deadline has passed, and releaseIfOwner frees it only for the identical owner
 * object, optionally pushing the next acquisition back by delayMs. The token, deadline and
 * acquiredAt are only read or changed under the instance lock.
 */
package app.loader

class TokenGuard(private val clock: Clock = ClockImpl()) {
    private var token: Any? = null
    private var deadline: Long = 0L
    private var acquiredAt: Long = 0L

    // Fails when the current holder has kept the token for more than 20 seconds.
    private fun verifyWindow(now: Long) {
        // With acquiredAt 1,000 and the deadline already passed, a refused acquire at 21,001
        // throws IllegalStateException through error(); during a release delay it never throws.
        if (now >= deadline && now > acquiredAt + 20_000L) {
            error(
                StringDecoder.decodeTail("", (DecodeSeed3192.seed() xor 0x319279f2).toChar(), (DecodeSeed17f6.seed() xor 0x17f6d9d9).toChar()) + now +
                        StringDecoder.decodeTail("", (DecodeSeed3192.seed() xor 0x31927904).toChar(), (DecodeSeed81df.seed() xor 0x81df2f20.toInt()).toChar()) + acquiredAt +
                        StringDecoder.decodeTail("", (DecodeSeed17f6.seed() xor 0x17f6d941).toChar(), (DecodeSeed17f6.seed() xor 0x17f6d9de).toChar()) + deadline +
                        StringDecoder.decodeChars("", (DecodeSeed17f6.seed() xor 0x17f6d989).toChar(), (DecodeSeed81df.seed() xor 0x81df2fca.toInt()).toChar(), (DecodeSeed17f6.seed() xor 0x17f6d9dc).toChar()) + token
            )
        }
    }

    @Synchronized
    fun releaseIfOwner(owner: Any, delayMs: Long = 0L): Boolean {
        return if (owner === token) {
            // A delay of 1,500 at time 10,000 blocks every acquire, even by the releasing owner,
            // until 11,500.
            deadline = clock.getCurrentTimeMillis() + delayMs
            token = null
            true
        } else false
    }

    @Synchronized
    fun isHeldBy(owner: Any): Boolean = owner === token

    fun release(owner: Any): Boolean = releaseIfOwner(owner)

    @Synchronized
    fun acquire(owner: Any): Boolean {
        val now = clock.getCurrentTimeMillis()
        return if (token == null && now >= deadline) {
            token = owner
            acquiredAt = now
            true
        } else {
            verifyWindow(now)
            false
        }
    }
}
