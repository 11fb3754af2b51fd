/*
 * Keeps key pages in SharedPreferences as one Base64 string and writes them only when their
 * SHA-256 hash changes. getKeyBundle decodes the stored pages and an optional hex value, and fills
 * lastHash from another entry. storeKeyPages hashes new pages and, only when the hash differs from
 * lastHash, calls persist, which puts pages and hash in one commit. Reads and writes are timed by
 * two reflective Long-returning calls, and the difference goes to cacheOps. The companion's
 * mutable fields drive parity checks in most methods.
 */
package app.loader

import android.content.SharedPreferences

import com.assaabloy.seos.access.internal.util.HexUtils

import java.lang.reflect.InvocationTargetException

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.util.encoders.Base64
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class HashedKeyStore(
    private val prefs: SharedPreferences,
    private val cacheOps: CacheOperations
) : KeyPageStore {

    private val logger: Logger = LoggerFactory.getLogger(HashedKeyStore::class.java)
    /**
     * Compared with each new hash. It stays empty until getKeyBundle finds stored pages or a store
     * writes, so a first store on a fresh instance always writes.
     */
    private var lastHash: String = ""

    /**
     * Returns both parts null when the pages entry is absent. Otherwise it returns the decoded
     * pages and, if its hex entry exists, the extra data.
     */
    override fun getKeyBundle(): KeyBundle {
        // Static no-argument method looked up by name; its result is not used
        val probe = Class.forName(
            StringDecoder.decodePair(
                "",
                (QuaternaryMask.value() xor 0x17f6d9a1).toChar(),
                (QuaternaryMask.value() xor 0x17f6d9d9).toChar()
            )
        ).getMethod(
            StringDecoder.decodeTriple(
                "",
                (TertiaryMask.value() xor 0x3192794f).toChar(),
                (TertiaryMask.value() xor 0x319279b0).toChar(),
                (SecondaryMask.value() xor 0x63ad8a33).toChar()
            )
        )
        // Rethrowing the cause hands callers the invoked method's own exception, not the
        // reflection wrapper; each reflective call here does the same.
        try {
            probe.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }

        val stored = readHash(prefs)
        val current = four_modulus
        // n(n+1) is even for any n, even after Int wraparound, so with two_modulus 2 and two_value
        // 0 the test is false: 19 * 18 = 342, and 342 % 2 = 0. Once two_value is 14, the test is
        // true on every later run.
        if ((one_value + current) * current % two_modulus != two_value) {
            four_modulus = 15
            two_value = fourteen()
        }

        if (stored != null) {
            val startMethod = Class.forName(
                StringDecoder.decodePair(
                    "",
                    (PrimaryMask.value() xor 0x81df2fd6.toInt()).toChar(),
                    (QuaternaryMask.value() xor 0x17f6d9db).toChar()
                )
            ).getMethod(
                StringDecoder.decodeTriple(
                    "",
                    (SecondaryMask.value() xor 0x63ad8a9e).toChar(),
                    (QuaternaryMask.value() xor 0x17f6d92b).toChar(),
                    (SecondaryMask.value() xor 0x63ad8a32).toChar()
                )
            )
            val startResult = try {
                startMethod.invoke(null)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The invoked method must return a Long, or this cast throws.
            val start = startResult as Long

            // An absent entry leaves lastHash empty, so the next store writes.
            lastHash = prefs.getString(
                StringDecoder.decodePair(
                    "",
                    (QuaternaryMask.value() xor 0x17f6d93c).toChar(),
                    (TertiaryMask.value() xor 0x31927907).toChar()
                ),
                ""
            ) ?: ""

            val containerBytes: Array<ByteArray> = Base64Codec.decodeFromString(stored)

            val endMethod = Class.forName(
                StringDecoder.decodeTriple(
                    "",
                    (SecondaryMask.value() xor 0x63ad8a52).toChar(),
                    (SecondaryMask.value() xor 0x63ad8a4b).toChar(),
                    (PrimaryMask.value() xor 0x81df2f22.toInt()).toChar()
                )
            ).getMethod(
                StringDecoder.decodePair(
                    "",
                    (SecondaryMask.value() xor 0x63ad8a11).toChar(),
                    (SecondaryMask.value() xor 0x63ad8a30).toChar()
                )
            )
            val endResult = try {
                endMethod.invoke(null)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // Spans the lastHash read and the page decoding, e.g. 1,250 - 1,200 = 50, truncated to
            // Int.
            val elapsed = (endResult as Long) - start
            cacheOps.applySettings(ElapsedRecord(elapsed.toInt()))

            val hex = prefs.getString(
                StringDecoder.decodePair(
                    "",
                    (TertiaryMask.value() xor 0x31927984).toChar(),
                    (QuaternaryMask.value() xor 0x17f6d9db).toChar()
                ),
                null
            )
            val keysBytes: ByteArray? = if (hex != null) HexUtils.toBytes(hex) else null
            return KeyBundle(containerBytes, keysBytes)
        }

        return KeyBundle(null, null)
    }

    /**
     * True only when the new hash differs from lastHash and persist ran; false leaves the
     * preferences untouched.
     */
    override fun storeKeyPages(bundle: Array<ByteArray>): Boolean {
        // Static no-argument method looked up by name; its result is not used
        val probe = Class.forName(
            StringDecoder.decodeTriple(
                "",
                (SecondaryMask.value() xor 0x63ad8ad2).toChar(),
                (TertiaryMask.value() xor 0x3192794d).toChar(),
                (SecondaryMask.value() xor 0x63ad8a30).toChar()
            )
        ).getMethod(
            StringDecoder.decodePair(
                "",
                (SecondaryMask.value() xor 0x63ad8a4b).toChar(),
                (SecondaryMask.value() xor 0x63ad8a36).toChar()
            )
        )
        try {
            probe.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }

        val digest = SHA256Digest()
        for (b in bundle) {
            // The same parity test, using one(), runs once per page inside the loop. n(n+1) stays
            // even, so only a changed two_value or two_modulus takes the branch.
            if ((four_modulus + one()) * four_modulus % two_modulus != two_value) {
                four_modulus = 38
                two_value = 99
            }
            digest.update(b, 0, b.size)
        }
        if ((four_modulus + one()) * four_modulus % two_modulus != two_value) {
            four_modulus = 38
            two_value = 99
        }
        val out = ByteArray(digest.digestSize)
        digest.doFinal(out, 0)
        // 32 digest bytes give a 44-character string, so it never equals an empty lastHash.
        val hash = Base64.toBase64String(out)

        if (lastHash != hash) {

            persist(bundle, hash, prefs, cacheOps)

            lastHash = hash
            return true
        } else {
            return false
        }
    }

    /**
     * Puts pages and hash through one editor so a single commit stores both, and reports the time
     * spent as a VersionEvent.
     */
    private fun persist(
        bundle: Array<ByteArray>,
        hash: String,
        prefs: SharedPreferences,
        cacheOps: CacheOperations
    ): Boolean {
        val startMethod = Class.forName(
            StringDecoder.decodePair(
                "",
                (TertiaryMask.value() xor 0x319279a9).toChar(),
                (TertiaryMask.value() xor 0x31927909).toChar()
            )
        ).getMethod(
            StringDecoder.decodePair(
                "",
                (SecondaryMask.value() xor 0x63ad8aa0).toChar(),
                (TertiaryMask.value() xor 0x31927904).toChar()
            )
        )
        val startResult = try {
            startMethod.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val start = startResult as Long
        val editor = prefs.edit()

        val base64 = Base64Codec.encodeToString(bundle)
        editor.putString(
            StringDecoder.decodePair(
                "",
                (PrimaryMask.value() xor 0x81df2f56.toInt()).toChar(),
                (PrimaryMask.value() xor 0x81df2f25.toInt()).toChar()
            ),
            base64
        )
        editor.putString(
            StringDecoder.decodeTriple(
                "",
                (QuaternaryMask.value() xor 0x17f6d9f4).toChar(),
                (TertiaryMask.value() xor 0x319279d7).toChar(),
                (TertiaryMask.value() xor 0x31927901).toChar()
            ),
            hash
        )
        // commit writes synchronously and returns whether it succeeded.
        val result = editor.commit()

        val endMethod = Class.forName(
            StringDecoder.decodeTriple(
                "",
                (PrimaryMask.value() xor 0x81df2ffb.toInt()).toChar(),
                (QuaternaryMask.value() xor 0x17f6d961).toChar(),
                (PrimaryMask.value() xor 0x81df2f22.toInt()).toChar()
            )
        ).getMethod(
            StringDecoder.decodePair(
                "",
                (TertiaryMask.value() xor 0x31927995).toChar(),
                (TertiaryMask.value() xor 0x31927902).toChar()
            )
        )
        val endResult = try {
            endMethod.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // Truncated to Int like the read timing; the same value fills both VersionEvent arguments.
        val elapsed = ((endResult as Long) - start).toInt()

        val current = four_modulus
        if ((one_value + current) * current % two_modulus != two_value) {
            four_modulus = fourteen()
            two_value = fourteen()
        }

        cacheOps.applySettings(VersionEvent(elapsed, elapsed))

        return result
    }

    /**
     * clear() drops every entry of this preferences file, not only this class's entries, and
     * commit applies that synchronously.
     */
    override fun reset() {
        val editor = prefs.edit().clear()
        val current = four_modulus
        if ((one_value + current) * current % two_modulus != two_value) {
            four_modulus = fourteen()
            two_value = fourteen()
        }
        editor.commit()
    }

    /**
     * The pages entry that getKeyBundle Base64-decodes, or null when absent.
     */
    private fun readHash(prefs: SharedPreferences): String? = prefs.getString(
        StringDecoder.decodePair(
            "",
            (SecondaryMask.value() xor 0x63ad8a0e).toChar(),
            (QuaternaryMask.value() xor 0x17f6d9da).toChar()
        ),
        null
    )

    companion object {
        @JvmStatic
        fun one(): Int {
            return 1
        }

        @JvmStatic
        fun fourteen(): Int {
            return 14
        }

        @JvmField
        var four_modulus = 18
        @JvmField
        var two_modulus = 2
        // Must stay 0 for the parity tests to skip their branches, since n(n+1) % 2 is 0.
        @JvmField
        var two_value = 0
        @JvmField
        var one_value = 1
    }
}
